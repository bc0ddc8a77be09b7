package ad.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum representing the different sources a request can come from
 */
public enum RequestSource {
	DEFAULT,
	OFFLINE,
	HB,
	S2S,
	MEDIATION,
	HB_LOADER,
	HB_RENDERER;

	public static Map<String, RequestSource> byName = new HashMap<>();

	static {
		for (RequestSource source : values()) {
			byName.put(source.name(), source);
		}
	}

	/**
	 * Exact, case-sensitive match on the constant name. Null or unknown names give DEFAULT instead
	 * of throwing.
	 */
	public static RequestSource fromName(String name) {
		RequestSource source = byName.get(name);
		return source != null ? source : DEFAULT;
	}
}
