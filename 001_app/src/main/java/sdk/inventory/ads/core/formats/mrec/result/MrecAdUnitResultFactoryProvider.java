/*
 * Dagger factory that reads AppServices from its provider on every get() and builds a new
 * MrecAdUnitResultFactory with it, so no result is cached between calls.
 */
package sdk.inventory.ads.core.formats.mrec.result;

import dagger.internal.Factory;
import ads.banner.mrec.MrecAdUnitResultFactory;
import javax.inject.Provider;
import mobile.ads.inventory.core.AppServices;

public final class MrecAdUnitResultFactoryProvider implements Factory {

	public final Provider<AppServices> contextProvider;

	public MrecAdUnitResultFactoryProvider(Provider<AppServices> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public Object get() {
		AppServices context = contextProvider.get();

		return new MrecAdUnitResultFactory(context);
	}
}
