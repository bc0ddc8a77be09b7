/*
 * Holds one download address, checked at construction, for ImageDownloader.
 */
package promo.creative.image;

import app.util.AppUtils;

public class ImageUrl {
	
	public final String url;
	
	public ImageUrl(String url) {
		super();
		AppUtils.requireNonEmptyOrThrow(url, "url must not be empty");
		
		this.url = url;
	}
}
