/*
 * Selects the notification kind: LOAD adds the renderer id, while MISS adds the session id and
 * CPM.
 */
package app.rtb.interstitial.support;

public enum NotificationEventType {
  MISS, LOAD
}
