package com.ixtenix.talkingfriends.bradedex;

import com.ixtenix.talkingfriends.bradedex.real.RealNameActivity;

/**
 * The children's statement's answer: agreeing is remembered (childAgreenPrivacy, which
 * RealNameActivity reads) and opens the guardian's verification; refusing closes the screen.
 */
public class ChildDialogListener {
    private final RealNameActivity activity;

    public ChildDialogListener(RealNameActivity activity) {
        this.activity = activity;
    }

    public void onAgree() {
        LimitUtils.getInstance().getSP().edit().putBoolean("childAgreenPrivacy", true).apply();
        activity.childDialog.dismiss();
        activity.showGuidianDialog();
    }

    public void onRefuse() {
        activity.childDialog.dismiss();
        activity.finish();
    }
}
