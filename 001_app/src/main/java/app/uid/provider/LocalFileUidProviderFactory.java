/*
 * Produces a new LocalFileUidProvider per get call, resolving a Context, an EventSink and a CoroutineDispatcher
 * from their providers in constructor argument order.
 */
package app.uid.provider;

import android.content.Context;

import app.analytics.dispatch.EventSink;
import kotlinx.coroutines.CoroutineDispatcher;

public final class LocalFileUidProviderFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<Context>		contextProvider;
	public final javax.inject.Provider<EventSink>		eventSinkProvider;
	public final javax.inject.Provider<CoroutineDispatcher>			schedulerProvider;

	public LocalFileUidProviderFactory(javax.inject.Provider<Context> contextProvider,
						javax.inject.Provider<EventSink> eventSinkProvider,
						javax.inject.Provider<CoroutineDispatcher> schedulerProvider) {

		this.contextProvider = contextProvider;
		this.eventSinkProvider = eventSinkProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public Object get() {
		// All three inputs are fetched eagerly, so an exception thrown by any of those providers
		// surfaces here, before the LocalFileUidProvider is constructed.
		final Context context = this.contextProvider.get();
		final EventSink eventSink = this.eventSinkProvider.get();
		final CoroutineDispatcher scheduler = this.schedulerProvider.get();

		return new LocalFileUidProvider(context, eventSink, scheduler);
	}
}
