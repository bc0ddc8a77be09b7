/*
 * Dagger factory that builds a new O7AnalyticsTracker on each get() call from seven injected
 * dependencies, covering the app's foreground state, the event queue, configuration, settings,
 * connectivity, the session and a coroutine scope.
 */
package analytics.tracker.sender;

import app.context.ForegroundGate;
import app.platform.info.AppSettings;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTracker;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class TrackerFactory implements Factory {
    public final Provider<ForegroundGate> foregroundGate;
    public final Provider<EventQueue> eventQueue;
    public final Provider<Config> config;
    public final Provider<AppSettings> appSettings;
    public final Provider<ConnectivityObserver> connectivityObserver;
    public final Provider<Session> session;
    public final Provider<CoroutineScope> scope;

    public TrackerFactory(
            Provider<ForegroundGate> foregroundGate,
            Provider<EventQueue> eventQueue,
            Provider<Config> config,
            Provider<AppSettings> appSettings,
            Provider<ConnectivityObserver> connectivityObserver,
            Provider<Session> session,
            Provider<CoroutineScope> scope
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
        // Every dependency is resolved eagerly through Provider.get(); none is wrapped in a Lazy,
        // so each one exists before the tracker's constructor runs.
        ForegroundGate gate = foregroundGate.get();
        EventQueue queue = eventQueue.get();
        Config config = this.config.get();
        AppSettings settings = appSettings.get();
        ConnectivityObserver observer = connectivityObserver.get();
        Session session = this.session.get();
        CoroutineScope scope = this.scope.get();
        // The constructor takes its arguments positionally, so this order must match its parameter
        // list; a new tracker is created on every call to this method.
        return new O7AnalyticsTracker(gate, queue, config, settings, observer, session, scope);
    }
}
