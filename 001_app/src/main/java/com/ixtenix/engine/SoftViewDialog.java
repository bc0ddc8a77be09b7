package com.ixtenix.engine;

import android.app.Activity;
import android.app.Dialog;

import app.bridge.SoftViewHandler;

/**
 * The full-screen dialog that holds the shown soft view. It can't be cancelled: back goes to the
 * soft view, which closes itself through the handler.
 */
public class SoftViewDialog extends Dialog {

    public final SoftViewHandler handler;

    public SoftViewDialog(SoftViewHandler handler, Activity activity, int themeResId) {
        super(activity, themeResId);
        this.handler = handler;
    }

    @Override
    public void onBackPressed() {
        if (handler.currentSoftView != null) {
            handler.currentSoftView.onBackPressed();
        }
    }
}
