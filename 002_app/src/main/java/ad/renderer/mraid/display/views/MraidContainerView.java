/*
 * A frame that holds the creative's web view under a close button. The web view can move between
 * containers through attachWebView and detachWebView. The button stays with its own container and
 * runs the given close action when tapped. Each layout pass records the container's screen
 * position and the bounds of its root view in ViewMetrics.
 */
package ad.renderer.mraid.display.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.renderer.mraid.display.RootViewFinder;
import ad.renderer.mraid.display.properties.ViewMetrics;
import overlay.ImageMode;
import overlay.OverlayPosition;
import viewability.sdk.ObstructionPurpose;

import java.util.HashMap;
import java.util.Map;

/** Holds an MRAID creative's web view with its close button, and measures where it stands. */
public class MraidContainerView extends FrameLayout {

    public static class ViewProperties {
        public final ViewMetrics metrics = new ViewMetrics();
    }

    public MraidWebView webView;
    public final TextView closeButton;
    public final ViewProperties viewProperties = new ViewProperties();
    public ImageMode closeButtonType = ImageMode.IMAGE;
    public OverlayPosition closePosition = OverlayPosition.TOP_RIGHT;

    public MraidContainerView(Context context, MraidWebView webView, Runnable onClose) {
        super(context);
        attachWebView(webView);
        closeButton = new TextView(context);
        closeButton.setText("Close");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(Color.DKGRAY);
        closeButton.setOnClickListener(v -> onClose.run());
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public MraidWebView getWebView() {
        return webView;
    }

    public ViewProperties getViewProperties() {
        return viewProperties;
    }

    /** Takes the web view in (under the close button). */
    public void attachWebView(MraidWebView webView) {
        this.webView = webView;
        // A web view still inside another container is removed from it first, because addView
        // throws IllegalStateException for a child that already has a parent.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // Index 0 keeps the web view under the close button, even when the view is attached after
        // the button was added.
        addView(webView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Hands the web view on to another container; this one keeps only its close button. */
    public void detachWebView() {
        if (webView != null) {
            removeView(webView);
            // The field is cleared so this container no longer reports a web view, which the
            // controller's close checks.
            webView = null;
        }
    }

    /** NO_IMAGE keeps the tap area but draws nothing (the creative shows its own close). */
    public void setCloseButtonType(ImageMode type) {
        closeButtonType = type;
        closeButton.setTextColor(type == ImageMode.NO_IMAGE ? Color.TRANSPARENT : Color.WHITE);
        closeButton.setBackgroundColor(type == ImageMode.NO_IMAGE ? Color.TRANSPARENT : Color.DKGRAY);
    }

    public void setClosePosition(OverlayPosition position, boolean disableOtherPositions) {
        closePosition = position;
        LayoutParams lp = (LayoutParams) closeButton.getLayoutParams();
        // The two gravity parts are OR-ed into one frame gravity.
        lp.gravity = position.gravity | position.alignment;
        closeButton.setLayoutParams(lp);
    }

    public Map<View, ObstructionPurpose> getFriendlyObstructions() {
        Map<View, ObstructionPurpose> obstructions = new HashMap<>();
        // Only the close button is reported, marked as CLOSE_AD.
        obstructions.put(closeButton, ObstructionPurpose.CLOSE_AD);
        return obstructions;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Measuring runs after super.onLayout so the sizes are current. With a null activity,
        // RootViewFinder falls back to this view's root view.
        viewProperties.metrics.measure(this, RootViewFinder.find(this, null));
    }
}
