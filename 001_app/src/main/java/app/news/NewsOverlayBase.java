/*
 * Blocking overlay screen that shows or hides the view found by containerId in the activity.
 * showView makes that view consume every touch so input stops there, and both show and hide do
 * nothing when the activity lacks the view. Back presses are always consumed and forwarded to the
 * plugin's back handler when one exists. The cast in onBackPressed requires the concrete object to
 * be a NewsThenOpenActivityView.
 */
package app.news;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.core.common.overlay.OverlayScreen;
import app.core.promo.news.view.NewsBackHandler;

public abstract class NewsOverlayBase extends OverlayScreen {

    public Activity activity;

    public int containerId;

    public NewsOverlayBase(Activity activity, int containerId) {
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
    }

    @Override
    public boolean onBackPressed() {
        // Any other subclass reaching here throws ClassCastException.
        NewsBackHandler backHandler = ((NewsThenOpenActivityView) this).plugin.backHandler;
        if (backHandler != null) {
            backHandler.onBack();
        }
        return true;
    }
}
