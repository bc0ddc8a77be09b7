// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): the sessions of the process: every created one and the active (started, not finished) ones.
package viewability.sdk;

import java.util.ArrayList;
import java.util.Collection;

public final class SessionRegistry {
    public static final SessionRegistry c = new SessionRegistry();

    /** Every session created and not yet finished. */
    public final Collection<Session> a = new ArrayList<>();
    /** The active sessions. */
    public final Collection<Session> b = new ArrayList<>();

    /** Whether any session is active. */
    public boolean c() {
        return !b.isEmpty();
    }
}
