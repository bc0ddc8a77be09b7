/*
 * Shows the placeholder when a child view is added to the hierarchy it watches and hides it once
 * it has no children.
 */
package app.news.view2;

import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.promo.news.ui.SoftViewPlaceholderView;

import app.util2.DebugLog;

public class PlaceholderHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    public final SoftViewPlaceholderView placeholder;

    public PlaceholderHierarchyListener(final SoftViewPlaceholderView placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void onChildViewAdded(final View parent, final View child) {
        final String message = "parent = " + parent + ", child = " + child;
        if (DebugLog.isVerboseEnabled()) {
            DebugLog.log(2, null, message, null);
        }

        // isShown also accounts for ancestor visibility, so visibility is set even when the
        // placeholder is VISIBLE but its parent is hidden.
        if (!placeholder.isShown()) {
            placeholder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChildViewRemoved(final View parent, final View child) {
        final String message = "parent = " + parent + ", child = " + child;
        if (DebugLog.isVerboseEnabled()) {
            DebugLog.log(2, null, message, null);
        }

        // Example: removing the last of one child leaves a count of 0, so the placeholder is set
        // to GONE and no longer takes up layout space.
        final int childCount = placeholder.getChildCount();
        if (childCount <= 0) {
            placeholder.setVisibility(View.GONE);
        }
    }
}
