/*
 * Marker subclass of NewsCreativeData for this news type's creatives.
 */
package app.news.auto;

import app.news.NewsCreativeData;

public class ZenmeViaConfig extends NewsCreativeData {
}
