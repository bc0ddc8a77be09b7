package sdk.inventory.ads.core.formats.legacy.standard;

import k.b.c;

public final class AdResultFactoryProvider implements c {




	public static final class Holder {

		public static final AdResultFactoryProvider instance = new AdResultFactoryProvider();
	}

	@Override
	public Object get() {

		// Only the provider is a singleton. Each call returns a new factory.
		return new AdResultFactory();
	}
}
