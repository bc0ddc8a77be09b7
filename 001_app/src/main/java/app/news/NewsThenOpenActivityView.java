/*
 * Shows the then-open news through the plugin when its view is displayed, using the plugin's
 * thenOpenState and thenOpenInteraction.
 */
package app.news;

import android.app.Activity;

import com.ixtenix.promo.news.NewsPlugin;

public class NewsThenOpenActivityView extends NewsOverlayBase {

    public final NewsPlugin plugin;

    public NewsThenOpenActivityView(NewsPlugin newsPlugin, Activity activity, int id) {
        super(activity, id);
        this.plugin = newsPlugin;
    }

    @Override
    public void showView() {
        super.showView();

        // When showNews returns false, a set listener is told the view attached and is then
        // closed.
        if (plugin.showNews(plugin.thenOpenState, plugin.thenOpenInteraction)) {
            // Nothing more to do here.
        } else {
            if (plugin.listener != null) {
                plugin.listener.onViewAttached(plugin.thenOpenState);
                plugin.listener.close();
            }
        }
    }
}
