/*
 * Fetches and prepares a single interstitial promo. onGridChanged stores the promo URL from the
 * grid config, buildPromoUrl appends app and device parameters to it, and parsePromoResponse turns
 * the reply into adData, a started NewsPreparer and an InterstitialAdLoader context whose
 * creatives are then prepared. showWhenReady either toggles the plugin on or reports it as shown,
 * and clears loading. A missing iC array, a null parse result or malformed JSON ends in
 * NewsManager.notifyPluginShown.
 */
package ads.interstitial3;

import app.analytics.factory.ServiceLocator;
import app.news.NewsContext;
import app.news.NewsManager;
import app.news.AbstractNewsManager;
import app.news.NewsPluginListener;
import app.news.NewsPreparer;
import app.platform.info.AppSettings;
import app.util2.DebugLog;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialNewsManager extends AbstractNewsManager {

	public boolean loading;

	public long lastUpdated;

	public InterstitialAdItem adData;

	/**
	 * Must be set before parsePromoResponse runs, because it is dereferenced there to parse the
	 * first item.
	 */
	public InterstitialDataParser parser;

	/**
	 * Taken from the grid's pc.pIU entry; a grid without a pc object leaves the previous value in
	 * place.
	 */
	public String promoUrl;

	public InterstitialNewsManager() {

	}

	/**
	 * Every parameter starts with '&', so promoUrl must already hold a query. For example, "x?a=1"
	 * becomes "x?a=1&uid=…&rts=0&…&f=iC". rts is always 0, and lv and plv both carry the library
	 * version.
	 */
	public static String buildPromoUrl(String promoUrl) {
		AppSettings appSettings =  ServiceLocator.getEnvironmentInfo();

		return new StringBuilder().append(promoUrl).append("&uid=")
			.append(appSettings.getUid())
			.append("&platform=")
			.append(appSettings.getPlatform())
			.append("&appId=")
			.append(appSettings.getAppId())
			.append("&v=")
			.append(appSettings.getDeviceId())
			.append("&lv=")
			.append(ServiceLocator.getEnvironmentInfo().getLibraryVersion())
			.append("&rts=")
			.append(0)
			.append("&plv=")
			.append(ServiceLocator.getEnvironmentInfo().getLibraryVersion())
			.append("&f=")
			.append("iC")
			.toString();
	}

	/**
	 * For a body like {"iC":[{...},{...}]} only the first element is parsed; any later elements
	 * are ignored.
	 */
	public static void parsePromoResponse(InterstitialNewsManager manager, String response) {
		try {
			DebugLog.info("NewsManager", "Parsing promo interstitial url response");
			JSONObject json = new JSONObject(response);
			JSONArray items = json.optJSONArray("iC");
			if(items == null) {
				NewsManager.notifyPluginShown();
			} else {
				JSONObject firstItem = items.optJSONObject(0);
				manager.adData = (InterstitialAdItem)manager.parser.
					parsePromo(
						firstItem);
				if(manager.adData == null) NewsManager.notifyPluginShown();
				else {
					// The preparer shares the manager's reporter, creative loader and cache path,
					// and these are filled in before start() runs.
					NewsPreparer adEnvironment = new NewsPreparer();
					adEnvironment.promo = manager.adData;
					adEnvironment.reporter = manager.reporter;
					adEnvironment.creativeLoader = manager.creativeLoader;
					adEnvironment.cachePath = manager.cachePath;
					adEnvironment.start();
					manager.currentContext = new InterstitialAdLoader(
						manager.adData, adEnvironment);
					manager.setReady(
						manager.currentContext, false, true);
					manager.prepareCreatives(manager.currentContext);
				}
			}
			// Returning here keeps the trailing notifyPluginShown for the JSONException path
			// alone, so each call notifies at most once.
			return;
		} catch(JSONException jsonexception) {
			DebugLog.info("NewsManager",
				"Parsing promo interstitial configuration url");
		}
		NewsManager.notifyPluginShown();
	}


	@Override
	public void start() {
		super.start();
	}

	@Override
	public void onGridChanged(JSONObject jsonobject, Date date, boolean flag) {
		DebugLog.debug("InterstititalNewsManager", "Initing interstitital data (timestamp=%s, fresh=%b)...", date, flag);
		JSONObject jsonobject1 = jsonobject.optJSONObject("pc");
		if(jsonobject1 != null) {
			DebugLog.info("NewsManager", "Parsing promo interstitial configuration url");
			promoUrl = jsonobject1.optString("pIU");
		}
	}

	@Override
	public void showWhenReady(NewsContext newsContext) {
		super.showWhenReady(newsContext);
		// When ready is true but NewsManager.instance is null, neither onToggle nor
		// notifyPluginShown is called.
		if(ready) {
			if(NewsManager.instance != null) {
				NewsPluginListener pluginListener = NewsManager.pluginListener;
				if(pluginListener != null) pluginListener.onToggle(true);
			}
		} else {
			NewsManager.notifyPluginShown();
		}
		loading = false;
	}





}
