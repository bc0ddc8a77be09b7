package app.ui.immersive;

import android.app.Dialog;

/**
 * A view that the soft-view handler shows over the game in its full-screen dialog: the grid and the
 * native dialog. The handler sets dialog before onShow and shows one soft view at a time.
 */
public abstract class SoftView {

    public Dialog dialog;
    public boolean shown;

    public abstract boolean canShow();

    public abstract void onShow();

    public abstract void onDismiss();

    /**
     * Back pressed in the soft-view dialog; true when the view handled it.
     */
    public abstract boolean onBackPressed();
}
