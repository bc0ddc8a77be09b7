/*
 * Empty NewsCreativeData subtype; InterstitialNewsFactory.createEmpty returns fresh instances of
 * it.
 */
package ads.interstitial3;

import app.news.NewsCreativeData;

public class InterstitialAdData extends NewsCreativeData {

	public InterstitialAdData() {

	}
}
