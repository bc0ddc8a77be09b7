/*
 * NewsContext subtype adding nothing; its constructor passes the promo data and preparer straight
 * to the superclass.
 */
package ads.interstitial3;

import app.news.NewsPreparer;
import app.news.NewsContext;
import app.news.NewsData;

public class InterstitialAdLoader extends NewsContext {

	public InterstitialAdLoader(NewsData newsData, NewsPreparer environment) {
		super(newsData, environment);

	}
}
