/*
 * An ImmersiveDialog that hands back presses to its IxbeNiaManager instead of the default cancel,
 * and reapplies immersive system bars each time its window regains focus while an owner activity
 * is set.
 */
package com.ixtenix.ixbenia;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ixtenix.funnetworks.ui.dialog.ImmersiveDialog;

import app.ixbenia.config.IxbeNiaManager;
import app.immersive.SystemBarsHelper;

public class IxbeNiaDialog extends ImmersiveDialog {
    public final IxbeNiaManager controller;

    public IxbeNiaDialog(IxbeNiaManager controller, Context context, int themeResId) {
        super(context, themeResId);
        this.controller = controller;
    }

    @Override
    public void onBackPressed() {
        controller.onBackPressed();
    }

    /**
     * Without an owner activity set on this dialog, focus changes do not reapply immersive mode.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && getOwnerActivity() != null) {
            android.view.Window window = getWindow();
            View decorView = window.getDecorView();
            SystemBarsHelper.Companion.applyImmersive(window, decorView);
        }

    }
}
