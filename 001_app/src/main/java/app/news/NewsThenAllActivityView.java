/*
 * Shows the then-all news through the plugin when its view is displayed; bind must set which
 * interstitial manager is shown before that.
 */
package app.news;

import android.app.Activity;

import com.ixtenix.promo.news.NewsPlugin;

public class NewsThenAllActivityView extends NewsOverlayVariant {
    public final NewsPlugin plugin;

    public NewsThenAllActivityView(NewsPlugin newsPlugin, Activity activity, int id) {
        super(activity, id);
        this.plugin = newsPlugin;
    }

    /**
     * Sets the interstitial news this view shows next.
     */
    public void bind(AbstractNewsManager news) {
        // Throws ClassCastException unless news is an InterstitialNewsManager.
        plugin.thenAllState = (ads.interstitial3.InterstitialNewsManager) news;
    }

    @Override
    public void showView() {
        super.showView();

        if (plugin.showNews(plugin.thenAllState, plugin.thenAllInteraction)) {
            // Nothing more to do here.
        } else {
            if (plugin.listener != null) {
                plugin.listener.onViewAttached(plugin.thenAllState);
                plugin.listener.close();
            }
            NewsManager.notifyPluginHidden();
        }
    }
}
