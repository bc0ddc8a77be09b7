/*
 * Parses manual news with NewsParser's rules, starting each parse from an empty NewsCreativeData.
 */
package app.lib.promo.news.manual;

import app.news.NewsCreativeData;
import app.news.NewsParser;
import promo.creative.PromoCreativeData;

public class ManualCreativeParser extends NewsParser {
    @Override
    public PromoCreativeData createEmpty() {
        return new NewsCreativeData();
    }
}
