package overlay;

import ad.AdSession;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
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

  /** The close control over the ad, made on first use; a click tells the host to dismiss the ad. */
  public TextView closeButton;

  public final TextView getCloseButton() {
    if (closeButton == null) {
      closeButton = new TextView(getContext());
      closeButton.setText("Close");
      closeButton.setTextColor(Color.WHITE);
      closeButton.setPadding(16, 8, 16, 8);
      closeButton.setOnClickListener(v -> {
        if (host != null) {
          host.setDismissListener(() -> closeButton.setVisibility(GONE));
        }
      });
      addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
          OverlayPosition.TOP_RIGHT.gravity | OverlayPosition.TOP_RIGHT.alignment));
    }
    return closeButton;
  }

  /** IMAGE draws the close control, NO_IMAGE keeps only its tap area (the creative draws its own), NONE hides it. */
  public void setCloseButtonType(ImageMode type) {
    TextView button = getCloseButton();
    button.setVisibility(type == ImageMode.NONE ? GONE : VISIBLE);
    button.setTextColor(type == ImageMode.IMAGE ? Color.WHITE : Color.TRANSPARENT);
    button.setBackgroundColor(type == ImageMode.IMAGE ? Color.DKGRAY : Color.TRANSPARENT);
    button.bringToFront();
  }

  public void setClosePosition(OverlayPosition position, boolean disableOtherPositions) {
    TextView button = getCloseButton();
    LayoutParams params = (LayoutParams) button.getLayoutParams();
    params.gravity = position.gravity | position.alignment;
    button.setLayoutParams(params);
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
