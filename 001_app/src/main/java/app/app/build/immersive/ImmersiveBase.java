package app.app.build.immersive;

import app.ui.immersive.SoftView;

/**
 * A soft view that builds its content in show() and removes it in hide(); attached tells whether it
 * is on screen between onShow and onDismiss.
 */
public abstract class ImmersiveBase extends SoftView {

    public boolean attached;

    public abstract void show();

    public abstract void hide();

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public void onShow() {
        attached = true;
        shown = true;
        show();
    }

    @Override
    public void onDismiss() {
        hide();
        attached = false;
        shown = false;
        dialog = null;
    }
}
