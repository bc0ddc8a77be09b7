package com.ixtenix.funnetworks.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.immersive.SystemBarsHelper;

/**
 * Dialog that keeps the system bars hidden. The window is non-focusable while it is first shown so
 * the bars stay hidden, then it becomes focusable again.
 */
public class ImmersiveDialog extends Dialog {

    public ImmersiveDialog(Context context) {
        super(context);
    }

    public ImmersiveDialog(Context context, int theme) {
        super(context, theme);
    }

    public ImmersiveDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Set the dialog to not focusable.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Apply immersive mode to the window
        View decorView = window.getDecorView();
        // Immersive mode goes on the decor view before super.show(), so the window first appears
        // with the bars already hidden.
        SystemBarsHelper.Companion.applyImmersive(window, decorView);

        // Show the dialog with NavBar hidden.
        super.show();
        // Set the dialog to focusable again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
