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
}
