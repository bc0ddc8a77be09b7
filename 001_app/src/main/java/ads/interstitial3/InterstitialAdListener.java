/*
 * Reports interstitial events as NewsEventReporter does, but after each creative click also calls
 * onReady on the static NewsManager.pluginListener when one is set; the screen name is fixed.
 */
package ads.interstitial3;

import app.news.NewsContext;
import app.news.NewsCreativeItem;
import app.news.NewsEventReporter;
import app.news.NewsManager;
import app.news.NewsPluginListener;

public class InterstitialAdListener extends NewsEventReporter {

	public InterstitialAdListener() {

	}

	@Override
	public void onCreativeClick(NewsContext newscontext, NewsCreativeItem newscreativeitem, boolean flag) {
		super.onCreativeClick(newscontext, newscreativeitem, flag);
		NewsPluginListener nativepluginlistener = NewsManager.pluginListener;
		if(nativepluginlistener != null) nativepluginlistener.onReady();
	}

	@Override
	public String getScreenName() {
		return "interstitial";
	}
}
