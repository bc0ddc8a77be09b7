/*
 * Produces a new LocalFileUidProvider per get call, resolving a Context, an EventSink and an a0
 * from their providers in constructor argument order.
 */
package app.uid.provider;

import android.content.Context;

import app.analytics.dispatch.EventSink;
import n.a.a0;

public final class StoreFactory implements k.b.c {
	public final l.a.a<Context>		contextProvider;
	public final l.a.a<EventSink>		accessProvider;
	public final l.a.a<a0>			schedulerProvider;

	public StoreFactory(l.a.a<Context> contextProvider,
						l.a.a<EventSink> accessProvider,
						l.a.a<a0> schedulerProvider) {

		this.contextProvider = contextProvider;
		this.accessProvider = accessProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public Object get() {
		// All three inputs are fetched eagerly, so an exception thrown by any of those providers
		// surfaces here, before the LocalFileUidProvider is constructed.
		final Context context = this.contextProvider.get();
		final EventSink a11y = this.accessProvider.get();
		final a0 scheduler = this.schedulerProvider.get();

		return new LocalFileUidProvider(context, a11y, scheduler);
	}
}
