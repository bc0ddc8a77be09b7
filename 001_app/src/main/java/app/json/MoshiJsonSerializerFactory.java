/*
 * Creates a MoshiJsonSerializer per get call around the Moshi instance resolved from its provider.
 */
package app.json;

import com.squareup.moshi.Moshi;

public final class MoshiJsonSerializerFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<Moshi> gsonProvider;

	public MoshiJsonSerializerFactory(javax.inject.Provider<Moshi> gsonProvider) {
		this.gsonProvider = gsonProvider;
	}

	@Override
	public Object get() {
		final Moshi gson = this.gsonProvider.get();

		return new MoshiJsonSerializer(gson);
	}
}
