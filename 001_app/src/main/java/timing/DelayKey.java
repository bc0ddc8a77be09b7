/*
 * Keys under which TimerManager stores each setting's parsed value.
 */
package timing;

public enum DelayKey {
  ENABLE_CLICK_AFTER,
  SHOW_CLOSE_BUTTON_AFTER,
  SKIP_BUTTON_VISIBLE_DELAY,
  CLOSE_BUTTON_VISIBLE_DELAY,
}
