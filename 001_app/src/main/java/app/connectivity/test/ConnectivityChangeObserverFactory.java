/*
 * Builds a ConnectivityChangeObserver per get call: config, event sink, JSON serializer and
 * connectivity observer are resolved at once, the REST API and the coroutine scope are handed on
 * as dagger.Lazy made by dagger.internal.DoubleCheck.lazy. The application observes the config's
 * fetch state with the result.
 */
package app.connectivity.test;

import app.analytics.dispatch.EventSink;
import app.json.JsonSerializer;
import app.networking.RestApi;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import kotlinx.coroutines.CoroutineScope;

public final class ConnectivityChangeObserverFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<Config> configProvider;
	public final javax.inject.Provider<EventSink> analyticsProvider;
	public final javax.inject.Provider<JsonSerializer> jsonProvider;
	public final javax.inject.Provider<ConnectivityObserver> connectivityProvider;
	public final javax.inject.Provider<RestApi> restApiProvider;
	public final javax.inject.Provider<CoroutineScope> scopeProvider;

	public ConnectivityChangeObserverFactory(javax.inject.Provider<Config> configProvider,
											 javax.inject.Provider<EventSink> analyticsProvider,
											 javax.inject.Provider<JsonSerializer> jsonProvider,
											 javax.inject.Provider<ConnectivityObserver> connectivityProvider,
											 javax.inject.Provider<RestApi> restApiProvider,
											 javax.inject.Provider<CoroutineScope> scopeProvider) {
		this.configProvider = configProvider;
		this.analyticsProvider = analyticsProvider;
		this.jsonProvider = jsonProvider;
		this.connectivityProvider = connectivityProvider;
		this.restApiProvider = restApiProvider;
		this.scopeProvider = scopeProvider;
	}

	@Override
	public Object get() {
		return new ConnectivityChangeObserver(
				configProvider.get(),
				analyticsProvider.get(),
				jsonProvider.get(),
				connectivityProvider.get(),
				dagger.internal.DoubleCheck.lazy(restApiProvider),
				dagger.internal.DoubleCheck.lazy(scopeProvider)
		);
	}
}
