/*
 * Dagger factory returning a new AdResultFactory on each get(); Holder creates the single factory
 * instance lazily on first access.
 */
package sdk.inventory.ads.core.formats.legacy.standard;

import dagger.internal.Factory;
import ads.navidad.legacy.standard.AdResultFactory;

public final class AdResultFactoryProvider implements Factory {




	public static final class Holder {

		public static final AdResultFactoryProvider instance = new AdResultFactoryProvider();
	}

	@Override
	public Object get() {

		return new AdResultFactory();
	}
}
