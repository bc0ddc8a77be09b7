/*
 * Sends video tracking events to a VideoEventSender on the UI thread of a weakly held activity,
 * and times quartiles with one PausableTimer. After durationMillis is set and quartile is reset to
 * -1, each onTimerFinished call advances quartile, sends first quartile, midpoint or third
 * quartile for steps 1 to 3, and restarts the timer for a quarter of the duration up to step 3.
 */
package app.video.renderer;

import android.app.Activity;

import j.j.f.d.j.g.a.videoevent.VideoEvent;
import j.j.f.d.j.g.a.videoevent.tracking.VideoEventSender;
import app.timer.PausableTimer;
import app.timer.TimerListener;

import java.lang.ref.WeakReference;

import org.slf4j.LoggerFactory;

public class VideoTracker implements TimerListener {

  public org.slf4j.Logger log = LoggerFactory.getLogger("AcmeInvRen");

  public VideoEventSender listener;
  /**
   * Weak so the tracker does not keep the activity alive; once the reference is cleared, events
   * are dropped with a warning.
   */
  public WeakReference<Activity> activityRef;
  public PausableTimer timer;
  public long durationMillis;
  /**
   * Runs from -1 before start to 4 after the last step; no event fires at 0 or 4.
   */
  public int quartile;

  public VideoTracker(VideoEventSender listener, Activity activity) {
    this.listener = listener;
    this.activityRef = new WeakReference<>(activity);
    this.timer = new PausableTimer(this, "acmeIRVPlyr");
  }

  /** Called by the timer. */
  @Override
  public void onTimerFinished(PausableTimer timer, boolean wasCancelled, Runnable callback) {
    long elapsedTime = timer.getElapsedTime();
    log.debug("timeLimitReached - elapsedTime = {}", elapsedTime);
    log.debug("onQuartileReached - quartile = {}", ++quartile);
    VideoEvent quartileEvent = VideoEvent.UNDEFINED;
    switch (quartile) {
      case 1:
        quartileEvent = VideoEvent.VIDEO_FIRST_QUARTILE;
        break;
      case 2:
        quartileEvent = VideoEvent.VIDEO_MIDPOINT;
        break;
      case 3:
        quartileEvent = VideoEvent.VIDEO_THIRD_QUARTILE;
        break;
    }
    if (quartileEvent != VideoEvent.UNDEFINED) {
      dispatchEvent(quartileEvent);
    }
    if (quartile <= 3) {
      long quartileMillis = durationMillis / 4;
      log.debug("QuartileMillis = {}", quartileMillis);
      this.timer.start(quartileMillis, true);
    }
  }

  public final void trackQuartileTimeLeft() {
    long quartileMillis = durationMillis / 4;
    log.debug("QuartileMillis = {}", quartileMillis);
    // E.g. a duration of 20000 with 3000 elapsed gives 5000 - 3000 = 2000 ms; the value is only
    // logged.
    long quartileTimeLeft = quartileMillis - timer.getElapsedTime();
    log.debug("quartileTimeLeft = {}", quartileTimeLeft);
  }

  public final void dispatchEvent(VideoEvent event, String... params) {
    log.debug("runOnMainThread");
    Activity activity = activityRef.get();
    if (activity != null) {
      activity.runOnUiThread(() -> listener.trackEvent(event, params));
    }
    else {
      log.warn("Activity null");
    }
  }
  /** Called by exoplayer. */
  public void onVideoCompleted() {
    log.debug("onVideoCompleted");
    dispatchEvent(VideoEvent.VIDEO_COMPLETED);
  }
}
