/*
 * Told when a view attaches to a manager, and of updates carrying an interaction, a context and a
 * creative item.
 */
package app.news;

public interface NewsViewListener {

    void onViewAttached(AbstractNewsManager plugin);

    void onViewUpdated(final NewsInteraction action, final NewsContext ctx,
                       final NewsCreativeItem item);
}
