/*
 * Called when a PausableTimer finishes; elapsed is false when its duration was zero or less, and
 * args is the callback given at start.
 */
package app.timer;

public interface TimerListener {
  void onTimerFinished(PausableTimer timer, boolean elapsed, Runnable args);
}
