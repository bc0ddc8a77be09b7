/*
 * Fills in missing settings, parses them into per-key delay values, and runs delayed callbacks on
 * named pausable timers. applyConfig copies each argument into an empty TimerSettings field,
 * records that key as applied, then sorts all four values through storeValue. onTimerFinished runs
 * a timer's callback only while that timer is still in the timers list, which startTimer adds to
 * under the lock.
 */
package timing;

import android.app.Activity;
import android.text.TextUtils;

import ad.renderer.config.RendererConfig;
import app.timer.PausableTimer;
import app.timer.TimerListener;
import ad.renderer.InvRenderer;
import ad.renderer.RenderListenerMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TimerManager implements Timed, TimerListener {

  public org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("AcmeInvRen");

  public TimerSettings config;

  /** How the ad's clicks open (external browser or in-app); the MRAID open command and the VAST click-through read it. */
  public RendererConfig.ClickSettings clickSettings = new RendererConfig.ClickSettings();

  /**
   * On each call, storeValue puts a value other than "never" into exactly one of these two maps.
   */
  public Map<DelayKey,String> textValues = new HashMap<>();
  public Map<DelayKey,Integer> integerValues = new HashMap<>();
  public List<DelayKey> appliedKeys = new ArrayList<>();
  public List<PausableTimer> timers = new ArrayList<>();
  public Lock lock = new ReentrantLock();

  public TimerManager(TimerSettings config){
    this.config = config;
  }

  /**
   * Holding the lock across the check, the run and the removal means a timer's callback runs at
   * most once through here; a timer not in the list has its callback skipped.
   */
  @Override
  public void onTimerFinished(PausableTimer timer, boolean wasCancelled, Runnable callback) {
    lock.lock();
    try {
      if (timers.contains(timer)) {
        callback.run();
        timers.remove(timer);
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * "never" stores nothing; a parsable integer such as "5" goes to integerValues, while " 5",
   * "abc" or null fails Integer.parseInt and is kept as text.
   */
  public final void storeValue(String value, DelayKey mapKey) {
    if (!"never".equals(value)) {
      Integer intValue = null;
      try {
        intValue = Integer.parseInt(value);
      }
      catch (NumberFormatException ignored) {
      }
      if (intValue != null) {
        integerValues.put(mapKey, intValue);
      }
      else {
        textValues.put(mapKey, value);
      }
    }
  }

  /**
   * The listener is cast to InvRenderer, so it must be one; a null listener or null activity skips
   * the runnable with only a debug log.
   */
  public void runOnUiThread(RenderListenerMarker renderListener, Runnable runnable){
    if(renderListener == null){
      logger.debug("runOnUiThread - contextProvider = null");
      return;
    }
    InvRenderer renderer = (InvRenderer) renderListener;
    Activity activity = renderer.getActivity();
    if(activity == null){
      logger.debug("runOnUiThread - activity = null");
      return;
    }
    activity.runOnUiThread(runnable);
  }

  /**
   * Only empty or null fields take the argument, so values already set win; clickUrl is stored
   * under SHOW_CLOSE_BUTTON_AFTER and trackingUrl under ENABLE_CLICK_AFTER.
   */
  public void applyConfig(String clickUrl, String trackingUrl, String skipLabel, String closeLabel){
    DelayKey closeButtonVisibleDelay = DelayKey.CLOSE_BUTTON_VISIBLE_DELAY;
    DelayKey skipButtonVisibleDelay = DelayKey.SKIP_BUTTON_VISIBLE_DELAY;
    DelayKey enableClickAfter = DelayKey.ENABLE_CLICK_AFTER;
    DelayKey showCloseButtonAfter = DelayKey.SHOW_CLOSE_BUTTON_AFTER;
    if (TextUtils.isEmpty(config.clickUrl)) {
      config.clickUrl = clickUrl;
      appliedKeys.add(showCloseButtonAfter);
    }
    if (TextUtils.isEmpty(config.trackingUrl)) {
      config.trackingUrl = trackingUrl;
      appliedKeys.add(enableClickAfter);
    }
    if (TextUtils.isEmpty(config.skipLabel)) {
      config.skipLabel = skipLabel;
      appliedKeys.add(skipButtonVisibleDelay);
    }
    if (TextUtils.isEmpty(config.closeLabel)) {
      config.closeLabel = closeLabel;
      appliedKeys.add(closeButtonVisibleDelay);
    }
    storeValue(config.clickUrl, showCloseButtonAfter);
    storeValue(config.trackingUrl, enableClickAfter);
    storeValue(config.skipLabel, skipButtonVisibleDelay);
    storeValue(config.closeLabel, closeButtonVisibleDelay);
  }

  public void startTimer(int timerDurationSecs, Runnable runnable) {
    logger.debug("startTimerForRunnable - timerDurationSecs = {}", timerDurationSecs);
    // The number comes from the list size before adding, e.g. pEST-3 when two timers are
    // registered, so names can repeat after timers are removed.
    String name = String.format("pEST-%s", timers.size() + 1);
    logger.debug("startTimerForRunnable - name = {}", name);
    PausableTimer timer = new PausableTimer(this, name);
    // Seconds become milliseconds, e.g. 5 gives 5000.
    timer.startWithCallback(timerDurationSecs * 1000, false, runnable);
    lock.lock();
    try{
      timers.add(timer);
    }finally {
      lock.unlock();;
    }
  }

  /**
   * Cancels each registered timer under the lock; the list itself is not cleared here.
   */
  public void stopTimers() {
    logger.debug("stopTimers");
    lock.lock();
    try {
      for (PausableTimer timer : timers) {
        logger.debug("stopTimers - timerName = {} - elapsedTime = {}", timer.name, timer.getElapsedTime());
        timer.cancelTimer();
      }
    } finally {
      lock.unlock();
    }
  }

}
