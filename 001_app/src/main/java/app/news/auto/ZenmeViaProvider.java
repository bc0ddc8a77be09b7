package app.news.auto;

import app.news.NewsData;
import app.news.NewsDataParser;

public class ZenmeViaProvider extends NewsDataParser {
    @Override
    public NewsData createPromo() {
        return new ZenmeViaItem();
    }
}
