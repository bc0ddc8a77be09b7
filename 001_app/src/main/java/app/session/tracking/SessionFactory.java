/*
 * Builds a SessionTrackerImpl from six providers on each get call. The SharedPreferences provider
 * is passed on as a k.a made by k.b.b.a. The TimeSummaryTracker, c0, JsonSerializer, EventSink and
 * ExtendedAppSettings are resolved immediately and handed over in constructor order.
 */
package app.session.tracking;

import android.content.SharedPreferences;

import app.analytics.dispatch.EventSink;
import app.json.JsonSerializer;
import app.platform.info.ExtendedAppSettings;
import n.a.c0;

public final class SessionFactory implements k.b.c {
	public final l.a.a<SharedPreferences>		prefsProvider;
	public final l.a.a<TimeSummaryTracker>		handlerProvider;
	public final l.a.a<c0>						schedulerProvider;
	public final l.a.a<JsonSerializer>			sinkProvider;
	public final l.a.a<EventSink>				infoProvider;
	public final l.a.a<ExtendedAppSettings>	infoProvider2;

	public SessionFactory(l.a.a<SharedPreferences> prefsProvider,
						  l.a.a<TimeSummaryTracker> handlerProvider,
						  l.a.a<c0> schedulerProvider,
						  l.a.a<JsonSerializer> sinkProvider,
						  l.a.a<EventSink> infoProvider,
						  l.a.a<ExtendedAppSettings> infoProvider2) {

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
		// receives the k.a value in place of a SharedPreferences instance.
		final k.a prefsProvider = k.b.b.a(this.prefsProvider);
		final TimeSummaryTracker sessionState = this.handlerProvider.get();
		final c0 scheduler = this.schedulerProvider.get();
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
