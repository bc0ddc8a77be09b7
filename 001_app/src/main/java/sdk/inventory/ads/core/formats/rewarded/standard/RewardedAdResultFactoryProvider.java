/*
 * Dagger factory returning a new RewardedAdResultFactory on each get(); Holder creates the single
 * factory instance lazily on first access.
 */
package sdk.inventory.ads.core.formats.rewarded.standard;

import dagger.internal.Factory;
import ads.navidad.rewarded.standard.RewardedAdResultFactory;

public final class RewardedAdResultFactoryProvider implements Factory {



	public static final class Holder {

		public static final RewardedAdResultFactoryProvider instance = new RewardedAdResultFactoryProvider();
	}

	@Override
	public Object get() {

		return new RewardedAdResultFactory();
	}
}
