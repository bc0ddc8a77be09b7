/*
 * Builds a non-cancelable, immersive tip dialog from layout resources found by name, with one
 * confirm button. Constructing it marks the agreement as dismissed in AgreementFlags. show and
 * dismiss are skipped while the owning activity is finishing. The confirm click goes to an
 * OnConfirmListener the caller sets; without one, the button just dismisses the dialog.
 */
package com.bradedex.demand.agreement.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.agreement.AgreementFlags;
import app.track.util.ApiHelper;
import app.track.util.Logger;
import app.sdk.res.ids.StyleIds;

/**
 * 权限不同意的提示框
 */
public class PermissionTipDialog {
    public Dialog dialog;
    public TextView contentText;
    /**
     * Set by the caller after construction; while it is null, tapping the button only closes the
     * dialog.
     */
    public OnConfirmListener listener;


    public PermissionTipDialog(Activity mActivity) {

        // With a null activity nothing is built and dialog stays null, so showDialog and
        // dismissDialog do nothing.
        if (mActivity == null)
            return;

        // Set before the dialog exists, so from now on handleAgreement in the agreement activity
        // hides system bars on every call.
        AgreementFlags.agreementDismissed = true;

        ApiHelper.applyFullScreenMetrics(mActivity);
        // Overriding show and dismiss skips both while the activity is finishing, so no window
        // call is made against an activity on its way out.
        dialog = new Dialog(mActivity, StyleIds.permission_tip_dialog) {

            @Override
            public void dismiss() {
                if (!(mActivity.isFinishing()))
                    super.dismiss();
            }

            @Override
            public void show() {
                if (!(mActivity.isFinishing()))
                    super.show();
            }

        };

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // getIdentifier resolves these names at run time and returns 0 for a missing one;
        // inflating id 0 throws, and a missing view id leaves the reference null.
        View view = LayoutInflater.from(mActivity).inflate(
                mActivity.getResources().getIdentifier("permission_tip_view", "layout", mActivity.getPackageName()), null);
        Button sureBtn = (Button) view.findViewById(mActivity.getResources().getIdentifier("permission_tip_sure_btn", "id", mActivity.getPackageName()));
        contentText = (TextView) view.findViewById(mActivity.getResources().getIdentifier("permission_tip_content_tv", "id", mActivity.getPackageName()));

        dialog.setContentView(view);
        // A transparent window background lets the inflated layout draw its own frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == dialog || null == listener) {
                    dismissDialog();
                    return;
                }
                Logger.logError("PermissionTipDialog", "点击好的->");
                // The listener receives the dialog and decides whether to close it; this click
                // handler does not dismiss it.
                listener.onConfirm(dialog);

            }
        });

    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showDialog() {

        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
            // Attributes are set after show, so the window wraps its content and is centered.
            WindowManager.LayoutParams params = dialog.getWindow()
                    .getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        }
    }


    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }


}
