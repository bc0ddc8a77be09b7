/*
 * Static helpers for ad views: detaching a view from its parent and finding the content ViewGroup
 * to attach into.
 */
package ad.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

/**
 * Utilities for handling Android views
 */
public class ViewUtils {
  public static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger("O7InvRen");

  public static void removeFromParent(View view) {
    // Does nothing when the parent is null or not a ViewGroup.
    if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
  }

  public static ViewGroup findContentView(ViewGroup adContainerView, Activity activity) {
    View contentView = null;
    View rootContainerView = null;
    // instanceof is false for null, so a null activity skips the window lookup.
    if (activity instanceof Activity) {
      rootContainerView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    if (adContainerView != null) {
      // An unattached container only produces a log line; the root-view search still runs.
      if (!ViewCompat.isAttachedToWindow(adContainerView)) {
        log.debug("View is not attached.");
      }
      // Try find container in current view tree
      contentView = adContainerView.getRootView();
      if (contentView != null) {
        View content = contentView.findViewById(android.R.id.content);
        contentView = content != null ? content : contentView;
      }
    }

    // The activity's content view takes priority over one found from the container's root.
    contentView = rootContainerView != null ? rootContainerView : contentView;
    if (contentView instanceof ViewGroup) {
      return (ViewGroup) contentView;
    }

    // When neither candidate is a ViewGroup, the container itself is returned, which may be null.
    return adContainerView;
  }
}
