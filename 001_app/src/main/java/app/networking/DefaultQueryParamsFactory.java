/*
 * Builds a DefaultQueryParams from seven dependencies, all resolved through their providers each
 * time get is called. The Context, Config, Compliance, AppSettings, AccountManager,
 * SignatureProvider and ConnectivityObserver are fetched in the order the DefaultQueryParams
 * constructor takes them. A new instance is returned per call.
 */
package app.networking;

import android.content.Context;

import app.layout.AccountManager;
import app.platform.info.AppSettings;
import app.signature.SignatureGenerator;
import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

public final class DefaultQueryParamsFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<Context>				contextProvider;
	public final javax.inject.Provider<Config>				configProvider;
	public final javax.inject.Provider<Compliance>				complianceProvider;
	public final javax.inject.Provider<AppSettings>			sessionProvider;
	public final javax.inject.Provider<AccountManager>			logProvider;
	public final javax.inject.Provider<SignatureGenerator>		paramsProvider;
	public final javax.inject.Provider<ConnectivityObserver>	observerProvider;

	public DefaultQueryParamsFactory(javax.inject.Provider<Context> contextProvider,
								javax.inject.Provider<Config> configProvider,
								javax.inject.Provider<Compliance> complianceProvider,
								javax.inject.Provider<AppSettings> sessionProvider,
								javax.inject.Provider<AccountManager> logProvider,
								javax.inject.Provider<SignatureGenerator> paramsProvider,
								javax.inject.Provider<ConnectivityObserver> observerProvider) {

		this.contextProvider = contextProvider;
		this.configProvider = configProvider;
		this.complianceProvider = complianceProvider;
		this.sessionProvider = sessionProvider;
		this.logProvider = logProvider;
		this.paramsProvider = paramsProvider;
		this.observerProvider = observerProvider;
	}

	@Override
	public Object get() {
		// Every provider is called here and none is handed over as a dagger.Lazy, so building the query
		// params requires all seven dependencies to be obtainable at once.
		final Context context = this.contextProvider.get();
		final Config config = this.configProvider.get();
		final Compliance compliance = this.complianceProvider.get();
		final AppSettings info = this.sessionProvider.get();
		final AccountManager uid = this.logProvider.get();
		final SignatureGenerator contextHelper = this.paramsProvider.get();
		final ConnectivityObserver connectivityObserver = this.observerProvider.get();

		// The local names do not match the types they hold (uid holds the AccountManager,
		// contextHelper the SignatureProvider), so argument order, not naming, decides which
		// constructor slot each value fills.
		return new DefaultQueryParams(context, config, compliance, info, uid, contextHelper, connectivityObserver);
	}
}
