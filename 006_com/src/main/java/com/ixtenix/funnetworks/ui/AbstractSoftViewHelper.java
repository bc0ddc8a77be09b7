package com.ixtenix.funnetworks.ui;

import android.app.Dialog;

import app.ui.immersive.SoftView;

/**
 * A view shown over the game, inside dialog when the caller gives one, else in the activity.
 * Subclasses build and remove the view; this class keeps the shown state. The SoftView calls of
 * the engine bridge (canShow, onShow, onDismiss) map onto show and hide.
 */
public abstract class AbstractSoftViewHelper extends SoftView {

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public boolean canShow() {
        return canShowInternal();
    }

    /**
     * Shows the view when it can be shown; false otherwise.
     */
    public boolean show() {
        if (!canShowInternal()) {
            return false;
        }
        shown = true;
        showInternal();
        return true;
    }

    public void hide() {
        hideInternal();
        shown = false;
    }

    @Override
    public boolean onBackPressed() {
        return shown && onBackPressedInternal();
    }

    public void cancel() {
        cancelInternal();
        shown = false;
    }

    @Override
    public void onShow() {
        show();
    }

    @Override
    public void onDismiss() {
        hide();
        dialog = null;
    }

    protected abstract void showInternal();

    protected abstract void hideInternal();

    protected abstract boolean canShowInternal();

    protected abstract boolean onBackPressedInternal();

    protected abstract void cancelInternal();
}
