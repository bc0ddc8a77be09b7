/*
 * Pairs each app store type with a URL template whose single %s is filled with query text. The
 * constants are indexed by their type's storeName in a map filled once at class load.
 */
package ad.renderer.mraid.types;

import ad.renderer.stores.AppStoreType;

import java.util.HashMap;
import java.util.Map;

public enum AppStore {
	GOOGLE_PLAY(AppStoreType.GOOGLE_PLAY, "https://play.google.com/store/apps/details?%s"),
	AMAZON(AppStoreType.AMAZON, "http://www.amazon.com/gp/mas/dl/android?%s");

	public static Map<String, AppStore> storesByName = new HashMap<String, AppStore>();

	static {
		for (AppStore appStore : AppStore.values()) {
			storesByName.put(appStore.store.storeName, appStore);
		}
	}

	public AppStoreType store;
	public String urlTemplate;

	AppStore(AppStoreType store, String urlTemplate) {
		this.store = store;
		this.urlTemplate = urlTemplate;
	}

}
