package app.lib.promo.news.manual;

import app.news.NewsInteraction;

/**
 * Interaction of the manual news. When it is opened on a placement, visible is set and pendingUrl
 * names the placement, so the news starts on that placement's creative.
 */
public class ManualNewsInteraction extends NewsInteraction {
    public boolean visible;
    public String pendingUrl;
}
