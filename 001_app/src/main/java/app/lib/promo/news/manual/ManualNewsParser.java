/*
 * createPromo gives the inherited news parser a new, empty NewsData on every call.
 */
package app.lib.promo.news.manual;

import app.news.NewsData;
import app.news.NewsDataParser;

public class ManualNewsParser extends NewsDataParser {
    @Override
    public NewsData createPromo() {
        return new NewsData();
    }
}
