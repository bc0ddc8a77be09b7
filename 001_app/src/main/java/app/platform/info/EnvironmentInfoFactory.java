/*
 * Assembles an EnvironmentInfoImpl from five injected providers each time get is called. The
 * ForegroundGate, Context, UidRetriever and DeviceInfo2 are resolved at once through get. The
 * SharedPreferences provider is instead passed on as a k.a built by k.b.b.a, so no
 * SharedPreferences is fetched during this call.
 */
package app.platform.info;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.ForegroundGate;
import com.ixtenix.felis.core.info.EnvironmentInfoImpl;
import uid.retrieval.UidRetriever;

public final class EnvironmentInfoFactory implements k.b.c {
	public final l.a.a<ForegroundGate>		infoProvider;
	public final l.a.a<Context>			contextProvider;
	public final l.a.a<UidRetriever>		settingsProvider;
	public final l.a.a<SharedPreferences>	prefsProvider;
	public final l.a.a<DeviceInfo2>		sourceProvider;

	public EnvironmentInfoFactory(l.a.a<ForegroundGate> infoProvider,
								  l.a.a<Context> contextProvider,
								  l.a.a<UidRetriever> settingsProvider,
								  l.a.a<SharedPreferences> prefsProvider,
								  l.a.a<DeviceInfo2> sourceProvider) {

		this.infoProvider = infoProvider;
		this.contextProvider = contextProvider;
		this.settingsProvider = settingsProvider;
		this.prefsProvider = prefsProvider;
		this.sourceProvider = sourceProvider;
	}

	@Override
	public Object get() {
		final ForegroundGate foregroundGate = this.infoProvider.get();
		final Context context = this.contextProvider.get();
		final UidRetriever settings = this.settingsProvider.get();
		// The preferences are the only input not resolved here, so the EnvironmentInfoImpl
		// constructor receives the k.a value in place of a SharedPreferences instance.
		final k.a prefsProvider = k.b.b.a(this.prefsProvider);
		final DeviceInfo2 deviceInfo2 = this.sourceProvider.get();

		return new EnvironmentInfoImpl(foregroundGate, context, settings, prefsProvider, deviceInfo2);
	}
}
