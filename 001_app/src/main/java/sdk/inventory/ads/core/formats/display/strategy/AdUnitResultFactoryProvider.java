package sdk.inventory.ads.core.formats.display.strategy;

import k.b.c;

public final class AdUnitResultFactoryProvider implements c {




	public static final class Holder {

		public static final AdUnitResultFactoryProvider instance = new AdUnitResultFactoryProvider();
	}

	@Override
	public Object get() {
		// Only the provider is a singleton. Each call returns a new factory.
		return new AdUnitResultFactory();
	}
}
