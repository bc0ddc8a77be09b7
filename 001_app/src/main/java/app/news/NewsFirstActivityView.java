/*
 * Shows the first-stage news when its view is displayed. It copies the view's visible and
 * pendingUrl onto the plugin's first interaction, then asks the plugin to show it.
 */
package app.news;

import android.app.Activity;

import com.ixtenix.promo.news.NewsPlugin;

public class NewsFirstActivityView extends NewsOverlayState {
    public final NewsPlugin plugin;

    public NewsFirstActivityView(NewsPlugin newsPlugin, Activity activity, int id) {
        super(activity, id);
        this.plugin = newsPlugin;
    }

    @Override
    public void showView() {
        super.showView();

        plugin.firstInteraction.visible = visible;
        plugin.firstInteraction.pendingUrl = pendingUrl;

        // If the plugin cannot show it, the listener is told the view attached and is then closed.
        if (plugin.showNews(plugin.firstState, plugin.firstInteraction)) {
            // Nothing more to do here.
        } else {
            if (plugin.listener != null) {
                plugin.listener.onViewAttached(plugin.firstState);
                plugin.listener.close();
            }
        }
    }
}
