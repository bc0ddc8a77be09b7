package app.core.promo.news.view;

/**
 * What the back key does while a news is shown.
 */
public interface NewsBackHandler {
    void onBack();
}
