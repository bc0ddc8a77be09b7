/*
 * Shows a non-cancelable offline alert for an activity, and its only button exits the app. The
 * button sends AgreementFlags.splashMessageCode to a main-looper handler, whose handleMessage runs
 * closeWindow on the UI thread. closeWindow clears the handler, dismisses the dialog, finishes the
 * activity and kills the app processes through ApiHelper. showWindow shows the dialog and sets
 * AgreementFlags.agreementEnabled to false.
 */
package app.network.monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.agreement.AgreementFlags;
import app.track.util.ApiHelper;
import app.resources.StringIds;

public class DisconnectDialog {

    public static final String TAG = "SAMPLE_APPLICATION_" + AlertDialog.class.getSimpleName();
    public AlertDialog alertDialog;
    public Activity activity;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == AgreementFlags.splashMessageCode) {
                if (activity == null) {
                    Log.e(TAG, "mActivity is null");
                    return;
                }
                activity.runOnUiThread(() -> closeWindow());
            }
        }
    };

    public DisconnectDialog(Activity activity) {
        this.activity = activity;
        // With a null activity no dialog can be built, so the constructor kills the app processes
        // instead and alertDialog stays null.
        if (this.activity != null) {
            alertDialog = new AlertDialog.Builder(activity).setTitle("断网提示").setMessage(activity.getResources().getString(StringIds.disconnect_network)).setCancelable(false).setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.runOnUiThread(() -> handler.sendEmptyMessage(AgreementFlags.splashMessageCode));
                }
            }).create();
        } else {
            ApiHelper.killAppProcesses();
        }
    }

    public void closeWindow() {
        if (alertDialog == null || activity.isFinishing())
            return;
        Log.i(TAG, "关闭断网窗口");
        // Removing queued messages and dropping the handler keeps queued close requests from
        // running the close path again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        alertDialog.dismiss();
        activity.finish();
        ApiHelper.killAppProcesses();
    }

    public void showWindow() {
        // Returns early when there is no dialog, when the activity is finishing, or when the
        // dialog is already showing, so repeated calls show it once.
        if (alertDialog == null || activity.isFinishing() || alertDialog.isShowing()) {
            return;
        }
        Log.i(TAG, "弹出断网窗口");
        alertDialog.show();
        AgreementFlags.agreementEnabled = false;
    }
}
