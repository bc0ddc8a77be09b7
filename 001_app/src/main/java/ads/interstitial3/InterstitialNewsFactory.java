/*
 * NewsParser subtype whose createEmpty returns a new InterstitialAdData, typed as
 * PromoCreativeData.
 */
package ads.interstitial3;

import app.news.NewsParser;
import promo.creative.PromoCreativeData;

public class InterstitialNewsFactory extends NewsParser {

	public InterstitialNewsFactory() {

	}

	@Override
	public PromoCreativeData createEmpty() {
		return new InterstitialAdData();
	}
}
