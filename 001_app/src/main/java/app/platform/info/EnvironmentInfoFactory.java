/*
 * Assembles an EnvironmentInfoImpl from five injected providers each time get is called. The
 * ForegroundGate, Context, UidRetriever and DeviceInfo are resolved at once through get. The
 * SharedPreferences provider is instead passed on as a dagger.Lazy built by dagger.internal.DoubleCheck.lazy, so no
 * SharedPreferences is fetched during this call.
 */
package app.platform.info;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.ForegroundGate;
import com.ixtenix.felis.core.info.EnvironmentInfoImpl;
import uid.retrieval.UidProvider;

public final class EnvironmentInfoFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<ForegroundGate>		foregroundGateProvider;
	public final javax.inject.Provider<Context>			contextProvider;
	public final javax.inject.Provider<UidProvider>		uidProviderProvider;
	public final javax.inject.Provider<SharedPreferences>	prefsProvider;
	public final javax.inject.Provider<DeviceInfo>		deviceInfoProvider;

	public EnvironmentInfoFactory(javax.inject.Provider<ForegroundGate> foregroundGateProvider,
								  javax.inject.Provider<Context> contextProvider,
								  javax.inject.Provider<UidProvider> uidProviderProvider,
								  javax.inject.Provider<SharedPreferences> prefsProvider,
								  javax.inject.Provider<DeviceInfo> deviceInfoProvider) {

		this.foregroundGateProvider = foregroundGateProvider;
		this.contextProvider = contextProvider;
		this.uidProviderProvider = uidProviderProvider;
		this.prefsProvider = prefsProvider;
		this.deviceInfoProvider = deviceInfoProvider;
	}

	@Override
	public Object get() {
		final ForegroundGate foregroundGate = this.foregroundGateProvider.get();
		final Context context = this.contextProvider.get();
		final UidProvider uidProvider = this.uidProviderProvider.get();
		// The preferences are the only input not resolved here, so the EnvironmentInfoImpl
		// constructor receives the dagger.Lazy value in place of a SharedPreferences instance.
		final dagger.Lazy prefsProvider = dagger.internal.DoubleCheck.lazy(this.prefsProvider);
		final DeviceInfo deviceInfo = this.deviceInfoProvider.get();

		return new EnvironmentInfoImpl(foregroundGate, context, uidProvider, prefsProvider, deviceInfo);
	}
}
