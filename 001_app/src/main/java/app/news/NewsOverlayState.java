/*
 * Blocking overlay screen that shows or hides the view found by containerId. It consumes every
 * touch while shown and does nothing when the view is missing. hideView also clears the visible
 * flag. onBackPressed treats the object as a NewsFirstActivityView, runs the plugin's back handler
 * if present, then resets the plugin's newsStatus so it no longer reports a loaded page or URL.
 * The back press is always consumed.
 */
package app.news;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.core.common.overlay.OverlayScreen;
import app.core.promo.news.view.NewsBackHandler;

public abstract class NewsOverlayState extends OverlayScreen {
    /**
     * Cleared by hideView; showView does not set it.
     */
    public boolean visible;
    public String pendingUrl;
    public Activity activity;

    public int containerId;

    public NewsOverlayState(Activity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }
    @Override
    public boolean isBlocking() {
        return true;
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
    public void hideView() {
        ViewGroup overlay = activity.findViewById(containerId);
        if (overlay == null) {
            return;
        }

        overlay.setVisibility(View.GONE);
        visible = false;
    }

    @Override
    public boolean onBackPressed() {
        NewsFirstActivityView view = (NewsFirstActivityView) this;
        NewsBackHandler backHandler = view.plugin.backHandler;
        if (backHandler != null) {
            backHandler.onBack();
        }
        NewsInteraction newsStatus = view.plugin.newsStatus;
        // newsStatus is dereferenced without a check, so the plugin must have it set.
        newsStatus.isLoaded = false;
        newsStatus.url = null;
        return true;
    }
}
