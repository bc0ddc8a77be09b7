/*
 * NewsDataParser subtype whose createPromo yields InterstitialAdItem objects, while parsePromo
 * only forwards to the superclass, so parsing rules are inherited unchanged.
 */
package ads.interstitial3;

import app.news.NewsData;
import app.news.NewsDataParser;

import org.json.JSONObject;

public class InterstitialDataParser extends NewsDataParser {

	public InterstitialDataParser() {

	}

	@Override
	public NewsData createPromo() {
		return new InterstitialAdItem();
	}

	@Override
	public NewsData parsePromo(JSONObject jsonobject) {
		return super.parsePromo(jsonobject);
	}

}
