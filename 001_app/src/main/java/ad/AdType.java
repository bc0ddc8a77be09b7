/*
 * Two rendering kinds for an ad: web view content or video.
 */
package ad;

public enum AdType{
  WEBVIEW,
  VIDEO,
}
