package sdk.inventory.ads.core.formats.rewarded.standard;

import k.b.c;

public final class RewardedAdResultFactoryProvider implements c {



	public static final class Holder {

		public static final RewardedAdResultFactoryProvider instance = new RewardedAdResultFactoryProvider();
	}

	@Override
	public Object get() {

		// Only the provider is a singleton. Each call returns a new factory.
		return new RewardedAdResultFactory();
	}
}
