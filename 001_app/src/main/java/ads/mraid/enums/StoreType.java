/*
 * Pairs each of two app stores with a UrlScheme and a web URL template whose %s follows the query
 * mark. BY_PACKAGE_NAME is keyed by the store's scheme string.
 */
package ads.mraid.enums;

import java.util.HashMap;
import java.util.Map;

import plugin2.UrlScheme;

public enum StoreType {
	GOOGLE_PLAY(UrlScheme.GOOGLE_PLAY, "https://play.google.com/store/apps/details?%s"), AMAZON(UrlScheme.AMAZON, "http://www.amazon.com/gp/mas/dl/android?%s");

	public static Map<String, StoreType> BY_PACKAGE_NAME = new HashMap<>();
	static {
		for (StoreType value : values()) {
			BY_PACKAGE_NAME.put(value.store.scheme, value);
		}
	}

	public UrlScheme store;
	public String urlTemplate;

	StoreType(UrlScheme store, String urlTemplate) {
		this.store = store;
		this.urlTemplate = urlTemplate;
	}
}
