/*
 * Builds an InstalledAppsFinder from a Context, a ForegroundGate and an a0, resolving all three
 * providers in get on every call.
 */
package app.platform.info;

import android.content.Context;

import app.context.ForegroundGate;
import n.a.a0;

public final class ComponentFactory implements k.b.c {
	public final l.a.a<Context> contextProvider;
	public final l.a.a<ForegroundGate> infoProvider;
	public final l.a.a<a0> schedulerProvider;

	public ComponentFactory(l.a.a<Context> contextProvider,
							l.a.a<ForegroundGate> infoProvider,
							l.a.a<a0> schedulerProvider) {

		this.contextProvider = contextProvider;
		this.infoProvider = infoProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public Object get() {
		// All three providers are called each time, and each call returns a distinct
		// InstalledAppsFinder built from whatever those providers yield.
		final Context context = this.contextProvider.get();
		final ForegroundGate foregroundGate = this.infoProvider.get();
		final a0 scheduler = this.schedulerProvider.get();

		return new InstalledAppsFinder(context, foregroundGate, scheduler);
	}
}
