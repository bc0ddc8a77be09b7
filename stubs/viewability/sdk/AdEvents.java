// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): the ad events (impression, loaded) of a session.
package viewability.sdk;

public final class AdEvents {
    private final Session session;

    private AdEvents(Session session) {
        this.session = session;
    }

    /** One AdEvents per session. */
    public static AdEvents a(Session session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        if (session.hasAdEvents) {
            throw new IllegalStateException("AdEvents already exists for AdSession");
        }
        if (session.g) {
            throw new IllegalStateException("AdSession is finished");
        }
        session.hasAdEvents = true;
        return new AdEvents(session);
    }

    /** The impression; the session must be started, not finished, and owned natively. */
    public void b() {
        if (!session.f) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (session.g) {
            throw new IllegalStateException("AdSession is finished");
        }
        if (session.b_3.a != Owner.NATIVE) {
            throw new IllegalStateException("Impression event is not expected from the Native AdSession");
        }
        Bridge.a_4.b(session.e_3.f(), "impressionOccurred");
    }

    /** The ad has loaded. */
    public void c() {
        if (session.g) {
            throw new IllegalStateException("AdSession is finished");
        }
        Bridge.a_4.b(session.e_3.f(), "loaded");
    }
}
