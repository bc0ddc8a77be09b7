/*
 * Turns a touch on the video into a click when the finger lifts within a second of touching down,
 * after moving only a short distance. A click sends VIDEO_CLICKED only while the player was
 * playing.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

import app.util2.DelayUtil;
import app.video.renderer.VideoRendererView;
import app.video.renderer.VideoTouchListener;
import app.video.renderer.VideoTracker;
import j.j.f.d.j.g.a.videoevent.VideoEvent;

public abstract class TapDetector implements View.OnTouchListener{

  public float downX;
  public float downY;
  public long lastDownTime;

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastDownTime = System.currentTimeMillis();
        downX = event.getX();
        downY = event.getY();
        break;
      case MotionEvent.ACTION_UP:
        // The comparison is strict, so a 999 ms press can count as a click and a 1000 ms press
        // cannot.
        boolean isClick = (System.currentTimeMillis() - lastDownTime < 1000);
        // ^^^^ Touch event has to be less than one second
        float deltaX = downX - event.getX();
        float deltaY = downY - event.getY();
        isClick = isClick && DelayUtil.pxToDp((float) Math.sqrt(deltaY * deltaY + deltaX * deltaX), view.getContext()) < 15;
        // ^^^^ Distance moved between down and up, converted with the view's context, is less than 15
        // noinspection ConstantConditions
        if (isClick) {
          // Subclasses must be VideoTouchListener; any other subclass would throw
          // ClassCastException on the first tap.
          VideoRendererView player = ((VideoTouchListener) this).player;
          if (player.wasPlaying) {
            VideoTracker tracker = player.eventTracker;
            tracker.log.debug("onVideoClicked");
            tracker.dispatchEvent(VideoEvent.VIDEO_CLICKED);
          }
          else {
            player.logger.debug("Video can't be clicked yet");
          }
        }
        break;
    }
    // Returning true for every action, ACTION_DOWN included, keeps the view receiving the rest of
    // the gesture.
    return true;
  }

}
