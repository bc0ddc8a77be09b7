/*
 * Empty NewsData subtype that InterstitialDataParser.createPromo creates for each interstitial
 * promo.
 */
package ads.interstitial3;

import app.news.NewsData;

public class InterstitialAdItem extends NewsData {

	public InterstitialAdItem() {

	}

}
