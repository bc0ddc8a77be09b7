/*
 * Handles a tap on the refuse button. It drops taps within 1.5 seconds of the last one, sends
 * refusal reports, saves any queued agreement events, and closes the agreement screen. Old users
 * then go on to the permission request, while new users have the first activity finished and the
 * app's processes killed. The listener must be an AcceptCallback, since it is cast unchecked.
 */
package app.agreement;

import android.util.Log;
import android.view.View;

import com.bradedex.demand.FirstActivity;
import com.bradedex.demand.agreement.PrivacyAgreementActivity;

import app.agreement.report.ReportBase;
import app.agreement.report.ReportManager;
import app.firstlaunch.FirstActivityAgreementCallback;
import app.track.util.ApiHelper;
import app.track.util.Logger;

import org.json.JSONException;

public class RefuseClickListener implements View.OnClickListener {

    /**
     * A one-element array, so several listeners can share one last-tap timestamp.
     */
    public final long[] lastClickTime;
    public final AgreementContentView.AgreementListener listener;

    public final AgreementContentView agreementView;

    public RefuseClickListener(AgreementContentView agreementView, long[] lastClickTime, AgreementContentView.AgreementListener listener) {
        this.agreementView = agreementView;
        this.lastClickTime = lastClickTime;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Ignore repeated clicks within 1.5 seconds
        if (System.currentTimeMillis() - lastClickTime[0] <= 1500L) {
            return;
        }

        // For example, with the last accepted tap at 10000 ms, a tap at 11200 differs by 1200,
        // which is at most 1500, and is dropped. A tap at 11600 passes and stores 11600.
        lastClickTime[0] = System.currentTimeMillis();

        if (!this.agreementView.isOldUser) {
            // New users send code 2 and old users code 5.
            ApiHelper.reportAgreement("2", this.agreementView.stepId);
        } else {
            ApiHelper.reportAgreement("5", this.agreementView.stepId);
        }

        ReportBase reportBase = ReportManager.getAgreementReport();
        // While reporting is disabled, report appends a snapshot of eventData to pendingEvents
        // instead of logging it.
        synchronized (reportBase.eventData) {
            try {
                reportBase.eventData.put("step_id", "2");
                Logger.logError(reportBase.tag, "refusedToAgreement");
                reportBase.report("197", "Agreement");
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }


        reportBase = ReportManager.getAgreementReport();
        // Saved with a synchronous commit before the process may be killed below, so the next
        // ReportBase constructor can reload the queue.
        if ((reportBase.pendingEvents != null) && (reportBase.pendingEvents.length() > 0)) {
            reportBase.saveToPreferences("Agreement", reportBase.pendingEvents.toString());
        }


        AcceptCallback handler = (AcceptCallback) listener;
        boolean isOldUser = this.agreementView.isOldUser;

        if (handler.agreementView != null && handler.activity != null) {
            AgreementFlags.agreementFinished = true;
            AgreementBase agreementBase = handler.agreementBase;
            PrivacyAgreementActivity agreementActivity = agreementBase.agreementActivity;
            if (agreementActivity != null) {
                agreementBase.finishActivity(agreementActivity);
            }

            if (!isOldUser) {
                Log.e(agreementBase.tag, "新用户拒绝-->");
            } else {
                Log.e(agreementBase.tag, "老用户拒绝-->");
            }

            AgreementView.AgreementCallback agreementCallback = agreementBase.agreementCallback;
            if (agreementCallback != null) {
                // Unchecked cast: the callback must be a FirstActivityAgreementCallback.
                FirstActivityAgreementCallback callback = (FirstActivityAgreementCallback) agreementCallback;
                Log.e(FirstActivity.TAG, "RefusedToClose:" + isOldUser);
                if (isOldUser) {
                    callback.activityCallback.activity.requestPermissionsOnUi();
                } else {
                    callback.activityCallback.activity.finish();
                    ApiHelper.killAppProcesses();
                }
            }
        } else {
            Log.e(((AcceptCallback) listener).agreementBase.tag, "refusedTo-------------->null");
        }
    }
}
