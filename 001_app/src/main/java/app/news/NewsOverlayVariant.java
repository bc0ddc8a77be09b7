/*
 * Blocking overlay screen that shows or hides the view found by containerId, consuming every touch
 * while shown and skipping silently when the view is missing. Back presses are consumed and passed
 * to the plugin's back handler, which requires the object to be a NewsThenAllActivityView. On
 * dismissal it runs the inherited behavior first, then reports a click to NewsManager's shared
 * plugin listener if one is registered.
 */
package app.news;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.core.common.overlay.OverlayScreen;
import app.core.promo.news.view.NewsBackHandler;

public abstract class NewsOverlayVariant extends OverlayScreen {

    public Activity activity;
    public int containerId;

    public NewsOverlayVariant(Activity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }


    @Override
    public void showView() {
        ViewGroup overlay = activity.findViewById(containerId);
        if (overlay == null) {
            return;
        }

        // swallow all touches while the overlay is shown
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        overlay.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Override
    public void hideView() {
        ViewGroup overlay = activity.findViewById(containerId);
        if (overlay == null) {
            return;
        }
        overlay.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        NewsBackHandler backHandler = ((NewsThenAllActivityView) this).plugin.backHandler;
        if (backHandler != null) {
            backHandler.onBack();
        }
        return true;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // The static field is read once into a local, so the null check and the call see the same
        // listener.
        NewsPluginListener listener = NewsManager.pluginListener;
        if (listener != null)
            listener.onClicked();
    }

}
