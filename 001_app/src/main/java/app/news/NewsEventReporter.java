/*
 * Sends news analytics events, each gated on its analytics group, and serves as the parser error
 * listener that AbstractNewsManager.start registers. getScreenName, supplied by subclasses, tags
 * the show and click events.
 */
package app.news;

import app.analytics.factory.ServiceLocator;
import app.text.MessageFormatter;
import com.app.promo.news.events.PromoMainCreativeClickEvent;
import com.app.promo.news.events.PromoErrorDetailsEvent;
import com.app.promo.news.events.PromoErrorEvent;
import com.app.promo.news.events.PromoMainShowReadyEvent;
import app.util2.DebugLog;

import org.json.JSONObject;

/**
 * Analytics event reporter base class for news.
 */
public abstract class NewsEventReporter implements NewsErrorCallback {

    public NewsGridDataProxy gridProxy;

    /**
     * appStartDate may be null; AbstractNewsManager.show always passes null.
     */
    public void onNewsReady(NewsData news, String appStartDate) {
        DebugLog.debugf("NewsEventReporter", "onNewsReady: '%s'", news);

        if (ServiceLocator.getAnalytics().isGroupEnabled("promo-main")) {
            ServiceLocator.getAnalytics().trackEvent(new PromoMainShowReadyEvent(appStartDate, getScreenName(), news.toJson().toString()));
        }
    }

    /**
     * shouldExit is sent as 1 or 0. Only the clicked creative's data is serialized, not the whole
     * news item.
     */
    public void onCreativeClick(NewsContext context, NewsCreativeItem creative, boolean shouldExit) {
        DebugLog.infof("NewsEventReporter", "onCreativeClick: '%s' --- '%s' --- '%s'", context, creative, shouldExit);

        if (ServiceLocator.getAnalytics().isGroupEnabled("promo-main")) {
            ServiceLocator.getAnalytics().trackEvent(new PromoMainCreativeClickEvent(shouldExit ? 1L : 0L, getScreenName(), creative.data.toJson().toString()));
        }
    }

    @Override
    public void onError(JSONObject json, Exception e) {
        if (ServiceLocator.getAnalytics().isGroupEnabled("promo-error")) {
            ServiceLocator.getAnalytics().trackEvent(new PromoErrorEvent("parse-error", e.getMessage()));

            if (ServiceLocator.getAnalytics().isGroupEnabled("promo-error-details")) {
                ServiceLocator.getAnalytics().trackEvent(new PromoErrorDetailsEvent("parse-error", e.getMessage(), gridProxy.gridJson.toString()));
            }
        }
    }

    public abstract String getScreenName();
}
