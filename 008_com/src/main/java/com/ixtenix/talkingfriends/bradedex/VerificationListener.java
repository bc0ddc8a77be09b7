package com.ixtenix.talkingfriends.bradedex;

import android.view.View;

import com.ixtenix.talkingfriends.bradedex.real.RealNameActivity;
import com.quanorix.listener.IdCardVerificationResultListener;

/**
 * The user center's answer to a real-name submission: success closes the screen, a refusal is
 * shown and the form stays open.
 */
public class VerificationListener implements IdCardVerificationResultListener {
    private final RealNameActivity activity;

    public VerificationListener(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        hideProgress();
        activity.showToast("实名认证成功");
        activity.finish();
    }

    @Override
    public void onFail(String message, int code) {
        hideProgress();
        activity.showToast(message);
    }

    private void hideProgress() {
        if (activity.realNameDialog != null) {
            activity.realNameDialog.progressBar.setVisibility(View.GONE);
        }
    }
}
