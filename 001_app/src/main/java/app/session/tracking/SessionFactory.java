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
	public final javax.inject.Provider<TimeSummaryTracker>		timeTrackerProvider;
	public final javax.inject.Provider<CoroutineScope>						scopeProvider;
	public final javax.inject.Provider<JsonSerializer>			jsonSerializerProvider;
	public final javax.inject.Provider<EventSink>				eventSinkProvider;
	public final javax.inject.Provider<ExtendedAppSettings>	appSettingsProvider;

	public SessionFactory(javax.inject.Provider<SharedPreferences> prefsProvider,
						  javax.inject.Provider<TimeSummaryTracker> timeTrackerProvider,
						  javax.inject.Provider<CoroutineScope> scopeProvider,
						  javax.inject.Provider<JsonSerializer> jsonSerializerProvider,
						  javax.inject.Provider<EventSink> eventSinkProvider,
						  javax.inject.Provider<ExtendedAppSettings> appSettingsProvider) {

		this.prefsProvider = prefsProvider;
		this.timeTrackerProvider = timeTrackerProvider;
		this.scopeProvider = scopeProvider;
		this.jsonSerializerProvider = jsonSerializerProvider;
		this.eventSinkProvider = eventSinkProvider;
		this.appSettingsProvider = appSettingsProvider;
	}

	@Override
	public Object get() {
		// The preferences are the only input not fetched during this call; SessionTrackerImpl
		// receives the dagger.Lazy value in place of a SharedPreferences instance.
		final dagger.Lazy prefsProvider = dagger.internal.DoubleCheck.lazy(this.prefsProvider);
		final TimeSummaryTracker sessionState = this.timeTrackerProvider.get();
		final CoroutineScope scheduler = this.scopeProvider.get();
		final JsonSerializer jsonSerializer = this.jsonSerializerProvider.get();
		final EventSink eventSink = this.eventSinkProvider.get();
		final ExtendedAppSettings extendedAppSettings = this.appSettingsProvider.get();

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
