// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): measures which main ad views of the active sessions are on screen, one pass per start.
package viewability.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class TreeWalker {
    public static final TreeWalker i = new TreeWalker();
    /** Handler of the pending pass, null when none is scheduled. */
    public static Handler k;
    /** Main-thread handler. */
    public static final Handler j_3 = new Handler(Looper.getMainLooper());
    /** The measuring pass. */
    public static final Runnable m_2 = () -> i.measure();

    /** The ad views found visible in the last pass. */
    public final List<View> a_4 = new ArrayList<>();

    void start() {
        if (k == null) {
            k = new Handler(Looper.getMainLooper());
        }
        k.post(m_2);
    }

    void measure() {
        a_4.clear();
        for (Session session : SessionRegistry.c.b) {
            View view = session.k != null ? session.k.get() : null;
            if (view != null && view.isShown() && view.getWindowToken() != null) {
                a_4.add(view);
            }
        }
    }
}
