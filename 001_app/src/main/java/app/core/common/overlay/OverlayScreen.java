package app.core.common.overlay;

/**
 * A screen shown over the game in the activity's own views. show() puts it up and tells the
 * callback; dismiss() takes it down, runs onDismiss and tells the callback.
 */
public abstract class OverlayScreen {

    /** Told when the screen goes up and when it is dismissed. */
    public interface Callback {
        void onShown(OverlayScreen screen);

        void onDismissed(OverlayScreen screen);
    }

    public Callback callback;

    private boolean shown;

    /** Whether the screen takes every touch while it is shown. */
    public abstract boolean isBlocking();

    public abstract void showView();

    public abstract void hideView();

    /** Returns true when the back press was handled. */
    public abstract boolean onBackPressed();

    public void show() {
        shown = true;
        showView();
        if (shown && callback != null) {
            callback.onShown(this);
        }
    }

    public void dismiss() {
        if (!shown) {
            return;
        }
        shown = false;
        hideView();
        onDismiss();
    }

    /**
     * Takes the screen down without a dismiss, for a screen that had nothing to show.
     */
    public void cancel() {
        shown = false;
        hideView();
    }

    public void onDismiss() {
        if (callback != null) {
            callback.onDismissed(this);
        }
    }

    public boolean isShown() {
        return shown;
    }
}
