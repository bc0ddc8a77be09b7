/*
 * Lists four navigation commands: back, forward, close and refresh.
 */
package mraid.browser;

public enum NavigationAction {
    BACK,
    FORWARD,
    CLOSE,
    REFRESH
}
