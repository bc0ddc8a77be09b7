/*
 * WebView with a black background and DOM storage enabled that reports visibility changes to a
 * viewability listener and signals its first draw. The viewability listener must be an
 * MraidPresenter. cleanup destroys the view and clears both listeners.
 */
package ad.view.web;

import ad.viewability.ViewabilityCallback;
import ads.mraid.enums.ViewState;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebSettings;
import app.ads.mraid.view.MraidPresenter;
import app.webview2.RendererWebView;

/**
 * WebView with a black background and DOM storage enabled that informs listeners
 * when it is drawn and when its visibility changes.
 */
public class AdWebView extends RendererWebView {
  public ViewabilityCallback viewabilityListener;
  public OnViewDrawnListener onViewDrawnListener;

  public AdWebView(Context context) {
    super(context);
    setBackgroundColor(0xff000000);
    WebSettings settings = getSettings();
    settings.setDomStorageEnabled(true);
    // Returning true marks every long click as handled.
    setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        return true;
      }
    });
  }

  public void setViewabilityListener(ViewabilityCallback listener) {
    this.viewabilityListener = listener;
  }

  @Override
  public void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (viewabilityListener != null) {
      boolean vis = visibility == VISIBLE;
      // Any ViewabilityCallback that is not an MraidPresenter causes a ClassCastException here.
      MraidPresenter presenter = (MraidPresenter) viewabilityListener;
      // The viewable-change event is suppressed while LOADING, but onShow below still fires on
      // visibility in any state.
      if (presenter.state != ViewState.LOADING) {
        presenter.jsBridge.fireViewableChangeEvent(vis);
      }
      if (vis) {
        presenter.listener.onShow();
      }
    }
  }

  public void setOnViewDrawnListener(OnViewDrawnListener listener) {
    this.onViewDrawnListener = listener;
  }

  @Override
  public void cleanup() {
    // The view is destroyed before the listeners are cleared.
    destroy();
    this.viewabilityListener = null;
    this.onViewDrawnListener = null;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (onViewDrawnListener != null) {
      onViewDrawnListener.onViewDrawn();
      onViewDrawnListener = null; // not needed anymore
    }
  }
}
