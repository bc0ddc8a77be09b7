/*
 * Builds a SessionTrackerImpl from six providers on each get call. The SharedPreferences provider
 * is passed on as a dagger.Lazy made by dagger.internal.DoubleCheck.lazy. The TimeSummaryTracker, CoroutineScope, JsonSerializer, EventSink and
 * ExtendedAppSettings are resolved immediately and handed over in constructor order.
 */
package app.session.tracking;

import android.content.SharedPreferences;

import app.analytics.dispatch.EventSink;
import app.json.JsonSerializer;
import app.platform.info.ExtendedAppSettings;
import kotlinx.coroutines.CoroutineScope;

public final class SessionFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<SharedPreferences>		prefsProvider;
	public final javax.inject.Provider<TimeSummaryTracker>		handlerProvider;
	public final javax.inject.Provider<CoroutineScope>						schedulerProvider;
	public final javax.inject.Provider<JsonSerializer>			sinkProvider;
	public final javax.inject.Provider<EventSink>				infoProvider;
	public final javax.inject.Provider<ExtendedAppSettings>	infoProvider2;

	public SessionFactory(javax.inject.Provider<SharedPreferences> prefsProvider,
						  javax.inject.Provider<TimeSummaryTracker> handlerProvider,
						  javax.inject.Provider<CoroutineScope> schedulerProvider,
						  javax.inject.Provider<JsonSerializer> sinkProvider,
						  javax.inject.Provider<EventSink> infoProvider,
						  javax.inject.Provider<ExtendedAppSettings> infoProvider2) {

		this.prefsProvider = prefsProvider;
		this.handlerProvider = handlerProvider;
		this.schedulerProvider = schedulerProvider;
		this.sinkProvider = sinkProvider;
		this.infoProvider = infoProvider;
		this.infoProvider2 = infoProvider2;
	}

	@Override
	public Object get() {
		// The preferences are the only input not fetched during this call; SessionTrackerImpl
		// receives the dagger.Lazy value in place of a SharedPreferences instance.
		final dagger.Lazy prefsProvider = dagger.internal.DoubleCheck.lazy(this.prefsProvider);
		final TimeSummaryTracker sessionState = this.handlerProvider.get();
		final CoroutineScope scheduler = this.schedulerProvider.get();
		final JsonSerializer jsonSerializer = this.sinkProvider.get();
		final EventSink eventSink = this.infoProvider.get();
		final ExtendedAppSettings extendedAppSettings = this.infoProvider2.get();

		// Each call returns a distinct SessionTrackerImpl, and the factory itself holds no
		// reference to it.
		return new SessionTrackerImpl(
				prefsProvider,
				sessionState,
				scheduler,
				jsonSerializer,
				eventSink,
				extendedAppSettings
		);
	}
}
