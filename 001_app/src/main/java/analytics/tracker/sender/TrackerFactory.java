package analytics.tracker.sender;

import app.context.ForegroundGate;
import app.platform.info.AppSettings;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTracker;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import k.b.c;

import l.a.a;

import n.a.c0;

/**
 * Each get() call resolves all seven dependencies in constructor order and builds a new
 * O7AnalyticsTracker.
 */
public final class TrackerFactory implements c {
    public final a<ForegroundGate> foregroundGate;
    public final a<EventQueue> eventQueue;
    public final a<Config> config;
    public final a<AppSettings> appSettings;
    public final a<ConnectivityObserver> connectivityObserver;
    public final a<Session> session;
    public final a<c0> scope;

    public TrackerFactory(
            a<ForegroundGate> foregroundGate,
            a<EventQueue> eventQueue,
            a<Config> config,
            a<AppSettings> appSettings,
            a<ConnectivityObserver> connectivityObserver,
            a<Session> session,
            a<c0> scope
    ) {
        this.foregroundGate = foregroundGate;
        this.eventQueue = eventQueue;
        this.config = config;
        this.appSettings = appSettings;
        this.connectivityObserver = connectivityObserver;
        this.session = session;
        this.scope = scope;
    }

    @Override
    public Object get() {
        ForegroundGate gate = foregroundGate.get();
        EventQueue queue = eventQueue.get();
        // The local names shadow the fields, so the fields must be read through this.
        Config config = this.config.get();
        AppSettings settings = appSettings.get();
        ConnectivityObserver observer = connectivityObserver.get();
        Session session = this.session.get();
        c0 scope = this.scope.get();
        // Argument order must match the O7AnalyticsTracker constructor. Config, AppSettings and
        // ConnectivityObserver sit next to each other and are easy to swap.
        return new O7AnalyticsTracker(gate, queue, config, settings, observer, session, scope);
    }
}
