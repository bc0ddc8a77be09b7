/*
 * Marker subclass of NewsData used for this news type's items.
 */
package app.news.auto;

import app.news.NewsData;

public class ZenmeViaItem extends NewsData {
}
