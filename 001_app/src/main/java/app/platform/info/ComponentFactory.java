/*
 * Builds an InstalledAppsFinder from a Context, a ForegroundGate and a CoroutineDispatcher, resolving all three
 * providers in get on every call.
 */
package app.platform.info;

import android.content.Context;

import app.context.ForegroundGate;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ComponentFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<Context> contextProvider;
	public final javax.inject.Provider<ForegroundGate> infoProvider;
	public final javax.inject.Provider<CoroutineDispatcher> schedulerProvider;

	public ComponentFactory(javax.inject.Provider<Context> contextProvider,
							javax.inject.Provider<ForegroundGate> infoProvider,
							javax.inject.Provider<CoroutineDispatcher> schedulerProvider) {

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
		final CoroutineDispatcher scheduler = this.schedulerProvider.get();

		return new InstalledAppsFinder(context, foregroundGate, scheduler);
	}
}
