package app.news;

/**
 * Told by a {@link NewsPreparer} when the creatives its precache strategy asks for before showing
 * have all been prepared, successfully or not.
 */
public abstract class NewsEventHandler {
    public void onPrepared(NewsPreparer preparer) {
    }
}
