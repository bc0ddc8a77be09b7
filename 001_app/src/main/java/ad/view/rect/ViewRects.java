/*
 * Holds four rectangle pairs for the screen, ad view, web view and container, each with a copy
 * whose edges are converted by DelayUtil.scale using the application context.
 */
package ad.view.rect;

import android.content.Context;
import android.graphics.Rect;

import app.util2.DelayUtil;

/**
 * Rectangles of measured views (screen, ad view, web view, container) and their scaled copies
 */
public class ViewRects {
  public final Context context;

  public final Rect screenRect;
  public final Rect screenRectScaled;

  public final Rect adRect;
  public final Rect adRectScaled;

  public final Rect webRect;
  public final Rect webRectScaled;

  public final Rect containerRect;
  public final Rect containerRectScaled;

  public ViewRects(Context context) {
    // Only the application context is kept, so no activity is referenced by the rectangles.
    this.context = context.getApplicationContext();
    float density = this.context.getResources().getDisplayMetrics().density;
    this.screenRect = new Rect();
    this.screenRectScaled = new Rect();

    this.adRect = new Rect();
    this.adRectScaled = new Rect();
    
    this.webRect = new Rect();
    this.webRectScaled = new Rect();

    this.containerRect = new Rect();
    this.containerRectScaled = new Rect();
  }

  /**
   * Calculate sizes common scale to output.
   */
  public final void scaleRect(Rect srcRect, Rect scaledOutput) {
    // Each edge is scaled independently, so the scaled width is the difference of scaled edges.
    scaledOutput.set(DelayUtil.scale(srcRect.left, context), DelayUtil.scale(srcRect.top, context),
        DelayUtil.scale(srcRect.right, context), DelayUtil.scale(srcRect.bottom, context));
  }
}
