/*
 * Base dialog for the GW dialogs, themed with IxbeNiaCustomDialog, that keeps system bars
 * immersive. show applies immersive mode while the window is briefly not focusable, and each later
 * focus gain applies it again.
 */
package com.ixtenix.ixbenia.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ixbenia.GWStyles;
import app.immersive.SystemBarsHelper;
import app.util2.DebugLog;

public class GWDialog extends Dialog {

    public static final String TAG = "GWDialog";

    public GWDialog(Context context) {
        super(context, GWStyles.IxbeNiaCustomDialog);
    }

    /**
     * Runs on every focus gain; unlike IxbeNiaDialog, it needs no owner activity.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            SystemBarsHelper.Companion.applyImmersive(window, decorView);
        }
    }

    /**
     * Any exception from super.show() is logged and not rethrown, so callers get no error from a
     * failed show, and the not-focusable flag is still cleared afterwards.
     */
    @Override
    public void show() {
        // Set the dialog to not focusable.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        Window window = getWindow();
        View decorView = window.getDecorView();
        SystemBarsHelper.Companion.applyImmersive(window, decorView);

        // Show the dialog with NavBar hidden.
        try {
            super.show();
        } catch (Exception e) {
            // Log the error and continue.
            DebugLog.error(TAG, "Failed to show dialog", e);
        }
        // Set the dialog to focusable again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
