/*
 * Shared map from cache file path to its single PromoImageFile.
 */
package promo.creative.image;

import java.util.HashMap;

public class CachePool {

	public final HashMap<String, PromoImageFile> entries;
	{
		this.entries = new HashMap<String, PromoImageFile>();
	}
}
