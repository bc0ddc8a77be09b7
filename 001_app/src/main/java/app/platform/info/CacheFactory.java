/*
 * Builds a new AndroidDeviceInfo on each get call. It passes a k.a made from the Context provider
 * rather than a resolved Context.
 */
package app.platform.info;

import android.content.Context;

public final class CacheFactory implements k.b.c {
	public final l.a.a<Context> contextProvider;

	public CacheFactory(l.a.a<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public Object get() {
		final k.a contextProvider = k.b.b.a(this.contextProvider);

		return new AndroidDeviceInfo(contextProvider);
	}
}
