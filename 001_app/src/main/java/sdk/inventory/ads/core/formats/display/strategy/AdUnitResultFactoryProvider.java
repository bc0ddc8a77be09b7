/*
 * Dagger factory returning a new AdUnitResultFactory on each get(); Holder creates the single
 * factory instance lazily on first access.
 */
package sdk.inventory.ads.core.formats.display.strategy;

import dagger.internal.Factory;
import app.ads.navidad.display.strategy.AdUnitResultFactory;

public final class AdUnitResultFactoryProvider implements Factory {




	public static final class Holder {

		public static final AdUnitResultFactoryProvider instance = new AdUnitResultFactoryProvider();
	}

	@Override
	public Object get() {
		return new AdUnitResultFactory();
	}
}
