package app.news;

import app.util.AppUtils;

/**
 * Holds the {@link NewsData display data} and the {@link NewsPreparer}
 * of a News promo instance.
 */
public class NewsContext {
    /**
     * Initializes the News context with the provided display data and preparer.
     *
     * @param data
     *            A {@link NewsData} instance, carrying the display data for
     *            this News instance.
     * @param preparer
     *            A {@link NewsPreparer} instance.
     */
    public NewsContext(NewsData data, NewsPreparer preparer) {
        // Both are checked at construction. The public fields can still be reassigned afterwards.
        AppUtils.checkNotNull(data, "data must not be null");
        AppUtils.checkNotNull(preparer, "preparer must not be null");

        this.data = data;
        this.preparer = preparer;
    }

    /**
     * The {@link NewsData display data} for this News promo instance.
     */
    public NewsData data;

    /**
     * The {@link NewsPreparer} of this News context.
     */
    public NewsPreparer preparer;

    @Override
    public String toString() {
        // Only the data is printed; the preparer is left out.
        return "[NewsContext: Data= " + this.data + "]";
    }
}
