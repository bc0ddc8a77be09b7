/*
 * Creates a MoshiJsonSerializer per get call around the Moshi instance resolved from its provider.
 */
package app.json;

import com.squareup.moshi.Moshi;

public final class MoshiJsonSerializerFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<Moshi> moshiProvider;

	public MoshiJsonSerializerFactory(javax.inject.Provider<Moshi> moshiProvider) {
		this.moshiProvider = moshiProvider;
	}

	@Override
	public Object get() {
		final Moshi moshi = this.moshiProvider.get();

		return new MoshiJsonSerializer(moshi);
	}
}
