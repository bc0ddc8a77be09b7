/*
 * Hands a prepared context back to its manager's showWhenReady, which drops it unless it is still
 * current.
 */
package app.news;

public class NewsReadyRunnable implements Runnable {
    public final NewsReadySource source;

    public NewsReadyRunnable(NewsReadySource source) {
        this.source = source;
    }

    @Override
    public void run() {
        source.outer.showWhenReady(source.context);
    }
}
