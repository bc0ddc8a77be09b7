package app.news.view2;

import app.news.NewsStateTag;

/**
 * Told by the news pager which page became the selected one.
 */
public abstract class ConfigLoaderBase implements NewsStateTag {
    public abstract void onPageSelected(NewsPage page);
}
