// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): one measured ad: its main view, friendly obstructions and lifecycle (created, started, finished).
package viewability.sdk;

import android.view.View;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Session {
    public final SessionConfiguration b_3;
    public final SessionContext context;
    /** Friendly obstructions, by view. */
    public final Map<View, ObstructionPurpose> c = new LinkedHashMap<>();
    /** Verification scripts the session loads. */
    public final List<VerificationScript> d = new ArrayList<>();
    public SessionPublisher e_3;
    /** Started. */
    public boolean f;
    /** Finished. */
    public boolean g;
    /** The main ad view. */
    public WeakReference<View> k;
    public boolean hasAdEvents;
    public boolean hasMediaEvents;

    private Session(SessionConfiguration configuration, SessionContext context) {
        this.b_3 = configuration;
        this.context = context;
        this.d.addAll(context.verificationScripts);
        this.e_3 = new SessionPublisher(ContextHolder.a, context.script);
    }

    /** Creates a session; the SDK must be activated first. */
    public static Session b(SessionConfiguration configuration, SessionContext context) {
        if (!Sdk.INSTANCE.a) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("AdSessionConfiguration and AdSessionContext are required");
        }
        Session session = new Session(configuration, context);
        SessionRegistry.c.a.add(session);
        return session;
    }

    /** Registers the main ad view (ignored once finished). */
    public void c(View adView) {
        if (g) {
            return;
        }
        if (adView == null) {
            throw new IllegalArgumentException("AdView is null");
        }
        k = new WeakReference<>(adView);
    }

    /** Adds a friendly obstruction (ignored once finished). */
    public void a(View view, ObstructionPurpose purpose, String reason) {
        if (g) {
            return;
        }
        if (view == null) {
            throw new IllegalArgumentException("FriendlyObstruction is null");
        }
        c.put(view, purpose);
    }

    /** Starts the session once; the first active session starts the volume observer and the view walker. */
    public void d() {
        if (f) {
            return;
        }
        f = true;
        SessionRegistry registry = SessionRegistry.c;
        boolean wasIdle = !registry.c();
        registry.b.add(this);
        if (wasIdle) {
            VolumeObserver observer = Manager.a().d;
            if (observer != null) {
                observer.a_4.getContentResolver().registerContentObserver(
                        android.provider.Settings.System.CONTENT_URI, true, observer);
            }
            TreeWalker.i.start();
        }
        JSONObject data = new JSONObject();
        JsonUtil.g(data, "partnerName", context.partner.name);
        JsonUtil.g(data, "partnerVersion", context.partner.version);
        JsonUtil.g(data, "verificationScripts", d.size());
        Bridge.a_4.a(e_3.f(), "sessionStart", data);
    }
}
