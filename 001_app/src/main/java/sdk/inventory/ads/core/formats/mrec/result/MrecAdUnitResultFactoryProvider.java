package sdk.inventory.ads.core.formats.mrec.result;

import k.b.c;
import l.a.a;
import mobile.ads.inventory.core.AppServices;

public final class MrecAdUnitResultFactoryProvider implements c {

	public final a<AppServices> contextProvider;

	public MrecAdUnitResultFactoryProvider(a<AppServices> contextProvider) {
		// Each get() reads the provider afresh and returns a new factory, so no factory is cached
		// here.
		this.contextProvider = contextProvider;
	}

	@Override
	public Object get() {
		AppServices context = contextProvider.get();

		return new MrecAdUnitResultFactory(context);
	}
}
