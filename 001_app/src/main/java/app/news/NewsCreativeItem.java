package app.news;

import promo.creative.PromoCreativeHandler;
import promo.creative.image.HandlerRegistry;

/**
 * Handler for one news creative, tying its data to a handler registry and a position string. No
 * behavior is overridden here.
 */
public class NewsCreativeItem extends PromoCreativeHandler {
    /**
     * Initializes a News creative instance with the provided data, registry
     * and position.
     *
     * @param data
     *			The creative data.
     * @param registry
     *			The handler registry of this creative.
     * @param position
     *			The creative position.
     */
    public NewsCreativeItem(NewsCreativeData data, HandlerRegistry registry, String position) {
        super(data, registry, position);
    }
}
