/*
 * Mutable holder for two URLs, two labels and two flags that start true; the five-argument
 * constructor sets every field except visible.
 */
package timing;

public class TimerSettings{

  public Boolean enabled = true;
  public Boolean visible = true;

  public String clickUrl;
  public String trackingUrl;
  public String closeLabel;
  public String skipLabel;

  public TimerSettings() {
  }

  public TimerSettings(String clickUrl, String trackingUrl, Boolean enabled, String skipLabel, String closeLabel) {
    this.clickUrl = clickUrl;
    this.trackingUrl = trackingUrl;
    this.enabled = enabled;
    this.skipLabel = skipLabel;
    this.closeLabel = closeLabel;
  }
}
