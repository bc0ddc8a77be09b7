/*
 * Parser whose createEmpty returns a new ZenmeViaConfig as blank creative data.
 */
package app.news.auto;

import app.news.NewsParser;
import promo.creative.PromoCreativeData;

public class ZenmeViaConfigFactory extends NewsParser {

    @Override
    public PromoCreativeData createEmpty() {
        return new ZenmeViaConfig();
    }
}
