package overlay;

import ad.AdSession;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import viewability.sdk.ObstructionPurpose;

import java.util.HashMap;
import java.util.Map;

/**
 * Container of an ad's view that sits over the host activity; the host learns through
 * {@link ActivityHost} how to dismiss it.
 */
public abstract class OverlayView extends FrameLayout implements AdSession {
  public ActivityHost host;

  public OverlayView(Context context, ActivityHost host) {
    super(context);
    this.host = host;
  }

  public abstract boolean isInContainerViewHierarchy();

  public abstract void onUrlLoaded(String url);

  /** Shown in the renderer container only while it is in the container's view hierarchy. */
  @Override
  public boolean isPlaying() {
    return isInContainerViewHierarchy();
  }

  /** Scripts are handed to the creative the same way as events. */
  @Override
  public void sendError(String error) {
    sendEvent(error);
  }

  /** Every child drawn over the ad view (close button, controls) is a friendly obstruction. */
  @Override
  public Map<View, ObstructionPurpose> getFriendlyObstructions() {
    Map<View, ObstructionPurpose> obstructions = new HashMap<>();
    View adView = getAdView();
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child != adView) {
        obstructions.put(child, ObstructionPurpose.OTHER);
      }
    }
    return obstructions;
  }
}
