package ixbenia.ui;

import android.view.View;

/**
 * Attaches and detaches the reward icon views as the view is attached to or detached from its window.
 */
public class RewardIconAttachListener implements View.OnAttachStateChangeListener{
    public final RewardIconController controller;
    public final RewardIconViews     views;

    public RewardIconAttachListener(RewardIconController controller, RewardIconViews views) {
        this.views     = views;
        this.controller = controller;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
            // Attaching restarts the countdown text if the reward is still pending.
            controller.attachViews(views);
        }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Null cancels the countdown ticker but leaves the background AvailableTimer running.
        controller.attachViews(null);
    }

}
