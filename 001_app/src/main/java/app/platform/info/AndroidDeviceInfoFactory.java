/*
 * Builds a new AndroidDeviceInfo on each get call. It passes a dagger.Lazy made from the Context provider
 * rather than a resolved Context.
 */
package app.platform.info;

import android.content.Context;

public final class AndroidDeviceInfoFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<Context> contextProvider;

	public AndroidDeviceInfoFactory(javax.inject.Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public Object get() {
		final dagger.Lazy contextProvider = dagger.internal.DoubleCheck.lazy(this.contextProvider);

		return new AndroidDeviceInfo(contextProvider);
	}
}
