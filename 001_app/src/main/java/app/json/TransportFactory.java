/*
 * Creates a MoshiJsonSerializer per get call around the g0 instance resolved from its provider.
 */
package app.json;

import j.l.a.g0;

public final class TransportFactory implements k.b.c {
	public final l.a.a<g0> gsonProvider;

	public TransportFactory(l.a.a<g0> gsonProvider) {
		this.gsonProvider = gsonProvider;
	}

	@Override
	public Object get() {
		final g0 gson = this.gsonProvider.get();

		return new MoshiJsonSerializer(gson);
	}
}
