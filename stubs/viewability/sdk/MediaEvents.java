// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): the media (video playback) events of a session.
package viewability.sdk;

import org.json.JSONObject;

public final class MediaEvents {
    /** The session these events belong to. */
    public final Session a_4;

    private MediaEvents(Session session) {
        this.a_4 = session;
    }

    /** Must be created before the session starts, once per session. */
    public static MediaEvents b(Session session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        if (session.f) {
            throw new IllegalStateException("AdSession is started");
        }
        if (session.hasMediaEvents) {
            throw new IllegalStateException("MediaEvents already exists for AdSession");
        }
        session.hasMediaEvents = true;
        return new MediaEvents(session);
    }

    /** Playback started: duration in seconds, player volume 0..1. */
    public void c(float duration, float volume) {
        if (duration <= 0) {
            throw new IllegalArgumentException("Invalid Media duration");
        }
        checkVolume(volume);
        checkStarted();
        JSONObject data = new JSONObject();
        JsonUtil.g(data, "duration", duration);
        JsonUtil.g(data, "mediaPlayerVolume", volume);
        Bridge.a_4.a(a_4.e_3.f(), "start", data);
    }

    /** The player volume changed. */
    public void d(float volume) {
        checkVolume(volume);
        checkStarted();
        JSONObject data = new JSONObject();
        JsonUtil.g(data, "mediaPlayerVolume", volume);
        Bridge.a_4.a(a_4.e_3.f(), "volumeChange", data);
    }

    private void checkStarted() {
        if (!a_4.f) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (a_4.g) {
            throw new IllegalStateException("AdSession is finished");
        }
    }

    private static void checkVolume(float volume) {
        if (volume < 0 || volume > 1) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
    }
}
