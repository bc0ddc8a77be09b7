/*
 * Tap detector bound to one VideoRendererView, which TapDetector reaches by casting itself.
 */
package app.video.renderer;

import touch.TapDetector;

public class VideoTouchListener extends TapDetector {

  public final VideoRendererView player;

  public VideoTouchListener(VideoRendererView player){
    this.player = player;
  }

}
