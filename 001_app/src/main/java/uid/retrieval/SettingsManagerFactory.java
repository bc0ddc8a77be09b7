/*
 * Wires up a UidManager from six providers on each get call. The UidProvider array and the CoroutineDispatcher
 * provider reach UidManager as dagger.Lazy values made by dagger.internal.DoubleCheck.lazy. The PreferencesUidStore,
 * LocalFileUidProvider, EventSink and CoroutineScope are resolved immediately in get, and every call returns a
 * new UidManager.
 */
package uid.retrieval;

import app.analytics.dispatch.EventSink;
import app.uid.provider.LocalFileUidProvider;
import app.uid.provider.PreferencesUidStore;
import app.uid.provider.UidProvider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SettingsManagerFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<UidProvider[]>			sourcesProvider;
	public final javax.inject.Provider<PreferencesUidStore>	storageProvider;
	public final javax.inject.Provider<LocalFileUidProvider>	storeProvider;
	public final javax.inject.Provider<EventSink>				accessProvider;
	public final javax.inject.Provider<CoroutineScope>					clockProvider;
	public final javax.inject.Provider<CoroutineDispatcher>					contextProvider;

	public SettingsManagerFactory(javax.inject.Provider<UidProvider[]> sourcesProvider,
								  javax.inject.Provider<PreferencesUidStore> storageProvider,
								  javax.inject.Provider<LocalFileUidProvider> storeProvider,
								  javax.inject.Provider<EventSink> accessProvider,
								  javax.inject.Provider<CoroutineScope> clockProvider,
								  javax.inject.Provider<CoroutineDispatcher> contextProvider) {

		this.sourcesProvider = sourcesProvider;
		this.storageProvider = storageProvider;
		this.storeProvider = storeProvider;
		this.accessProvider = accessProvider;
		this.clockProvider = clockProvider;
		this.contextProvider = contextProvider;
	}

	@Override
	public Object get() {
		// The UidProvider source array is not fetched during this call; UidManager receives a dagger.Lazy
		// built from its provider instead of the array itself.
		final dagger.Lazy sourcesProvider = dagger.internal.DoubleCheck.lazy(this.sourcesProvider);
		final PreferencesUidStore storage = this.storageProvider.get();
		final LocalFileUidProvider store = this.storeProvider.get();
		final EventSink a11y = this.accessProvider.get();
		final CoroutineScope clock = this.clockProvider.get();
		final dagger.Lazy contextProvider = dagger.internal.DoubleCheck.lazy(this.contextProvider);

		return new UidManager(sourcesProvider, storage, store, a11y, clock, contextProvider);
	}
}
