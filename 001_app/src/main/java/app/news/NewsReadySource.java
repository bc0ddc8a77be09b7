package app.news;

import app.util2.AppState;

/**
 * The preparer's event handler of one news context: once the creatives are prepared, the
 * manager's showWhenReady runs for that context on the UI thread.
 */
public class NewsReadySource extends NewsEventHandler {
    public final AbstractNewsManager outer;
    public final NewsContext context;

    public NewsReadySource(AbstractNewsManager outer, NewsContext context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onPrepared(NewsPreparer preparer) {
        AppState.post(new NewsReadyRunnable(this));
    }
}
