package app.news;

import android.app.Activity;

import com.ixtenix.promo.news.NewsPlugin;

/**
 * The listener is kept in a static field, so the most recently constructed manager's listener gets
 * every notification.
 */
public class NewsManager {

    public static NewsManager instance;
    public static NewsPlugin newsPlugin;
    public static NewsPluginListener pluginListener;
    public Activity activity;

    public NewsManager(Activity activity, NewsPluginListener pluginListener) {
        this.activity = activity;
        NewsManager.pluginListener = pluginListener;
    }
    public static void notifyPluginShown() {
        // Reading the listener once means the null check and the call use the same listener.
        NewsPluginListener listener = pluginListener;
        if (listener != null)
            listener.onShown();
    }

    public static void notifyPluginHidden() {
        NewsPluginListener listener = pluginListener;
        if (listener != null)
            listener.onHidden();
    }

    /**
     * The interstitial fetch could not start (no promo URL): reported like a failed load.
     */
    public static void onInterstitialFetchFailed() {
        NewsPlugin plugin = newsPlugin;
        if (plugin != null && plugin.getInterstitialNews() != null) {
            plugin.getInterstitialNews().loading = false;
        }
        notifyPluginShown();
    }

    /**
     * Ends a show request: the listener hears onClosed when the interstitial view is now shown,
     * onHidden when nothing could be shown.
     */
    public static void onInterstitialShowFinished() {
        NewsPlugin plugin = newsPlugin;
        NewsPluginListener listener = pluginListener;
        if (listener == null) {
            return;
        }
        if (plugin != null && plugin.interstitialView != null && plugin.interstitialView.isShown()) {
            listener.onClosed();
        } else {
            listener.onHidden();
        }
    }
}
