/*
 * Reports a video event by building a URI from the video vendor value, the event's string name and
 * any extra data, then passing it to the event sink's handleUri.
 */
package j.j.f.d.j.g.a.videoevent.tracking;

import android.net.Uri;

import app.util2.DelayUtil;
import ad.renderer.InvRenderer;
import app.core.listener.Listener;
import ad.Vendor;
import j.j.f.d.j.g.a.videoevent.VideoEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoEventSender {

  public Logger logger = LoggerFactory.getLogger("O7InvRen");
  /**
   * Must be an InvRenderer at runtime, because trackEvent casts it before every send.
   */
  public Listener eventSink;

  public VideoEventSender(Listener eventSink) {
    this.eventSink = eventSink;
  }

  /**
   * Sends the given {@link VideoEvent} with optional event data.
   * Undefined events are only logged.
   */
  public void trackEvent(VideoEvent videoEvent, String... optionalEventData) {
    if (videoEvent == VideoEvent.UNDEFINED) {
      logger.debug("video event undefined");
      return;
    }
    Uri videoEventUri = DelayUtil.buildUri(
        Vendor.VIDEO.value,
        videoEvent.name,
        optionalEventData
    );
    ((InvRenderer) eventSink).handleUri(videoEventUri);
  }

}
