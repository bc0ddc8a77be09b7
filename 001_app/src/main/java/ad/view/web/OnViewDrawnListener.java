/*
 * Callback that AdWebView invokes only after its first onDraw.
 */
package ad.view.web;

public interface OnViewDrawnListener {
  void onViewDrawn();
}
