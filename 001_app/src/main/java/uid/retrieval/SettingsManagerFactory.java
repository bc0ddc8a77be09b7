/*
 * Wires up a UidManager from six providers on each get call. The UidProvider array and the a0
 * provider reach UidManager as k.a values made by k.b.b.a. The PreferencesUidStore,
 * LocalFileUidProvider, EventSink and c0 are resolved immediately in get, and every call returns a
 * new UidManager.
 */
package uid.retrieval;

import app.analytics.dispatch.EventSink;
import app.uid.provider.LocalFileUidProvider;
import app.uid.provider.PreferencesUidStore;
import app.uid.provider.UidProvider;
import n.a.a0;
import n.a.c0;

public final class SettingsManagerFactory implements k.b.c {
	public final l.a.a<UidProvider[]>			sourcesProvider;
	public final l.a.a<PreferencesUidStore>	storageProvider;
	public final l.a.a<LocalFileUidProvider>	storeProvider;
	public final l.a.a<EventSink>				accessProvider;
	public final l.a.a<c0>					clockProvider;
	public final l.a.a<a0>					contextProvider;

	public SettingsManagerFactory(l.a.a<UidProvider[]> sourcesProvider,
								  l.a.a<PreferencesUidStore> storageProvider,
								  l.a.a<LocalFileUidProvider> storeProvider,
								  l.a.a<EventSink> accessProvider,
								  l.a.a<c0> clockProvider,
								  l.a.a<a0> contextProvider) {

		this.sourcesProvider = sourcesProvider;
		this.storageProvider = storageProvider;
		this.storeProvider = storeProvider;
		this.accessProvider = accessProvider;
		this.clockProvider = clockProvider;
		this.contextProvider = contextProvider;
	}

	@Override
	public Object get() {
		// The UidProvider source array is not fetched during this call; UidManager receives a k.a
		// built from its provider instead of the array itself.
		final k.a sourcesProvider = k.b.b.a(this.sourcesProvider);
		final PreferencesUidStore storage = this.storageProvider.get();
		final LocalFileUidProvider store = this.storeProvider.get();
		final EventSink a11y = this.accessProvider.get();
		final c0 clock = this.clockProvider.get();
		final k.a contextProvider = k.b.b.a(this.contextProvider);

		return new UidManager(sourcesProvider, storage, store, a11y, clock, contextProvider);
	}
}
