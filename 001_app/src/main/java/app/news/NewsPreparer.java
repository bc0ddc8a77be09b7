package app.news;

import java.util.ArrayList;
import java.util.List;

import app.callback.Callback;
import app.util2.DebugLog;
import promo.creative.PromoCreativeData;
import promo.creative.image.ImageHandler;

/**
 * Prepares the creatives of one news: builds a handler per creative and downloads (or reads from
 * the cache) the images and videos that the news' precache strategy asks for before it is shown,
 * at most maxConcurrentPrepare at a time. The rest are prepared on open or when shown.
 */
public class NewsPreparer {
    public NewsData promo;
    public NewsEventReporter reporter;
    public promo.creative.image.HandlerRegistry creativeLoader;
    public String cachePath;
    public boolean started;
    public NewsEventHandler eventHandler;

    /** One handler per creative, in the promo's order. */
    public final List<NewsCreativeItem> items = new ArrayList<>();
    /** The same list as items. */
    public final List<NewsCreativeItem> creatives = items;
    /** The creatives that may be shown: prepared ones, and those left for later by the strategy. */
    public final List<NewsCreativeItem> validCreatives = new ArrayList<>();

    private final List<NewsCreativeItem> queue = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();
    private int running;
    private int required;
    private boolean notified;

    /**
     * Builds the creative handlers. Creatives sharing a URL share one image handler through the
     * registry.
     */
    public void start() {
        for (PromoCreativeData data : promo.creatives) {
            NewsCreativeItem item = new NewsCreativeItem((NewsCreativeData) data, creativeLoader, cachePath);
            item.backgroundImageHandler.addListener(new NoOpNewsListener(this));
            if (item.hasOverlayImage()) {
                item.overlayImageHandler.addListener(new NoOpNewsListenerB(this));
            }
            if (item.hasVideo()) {
                item.videoHandler.addListener(new NoOpNewsListenerC(this));
            }
            items.add(item);
        }
    }

    /**
     * Prepares what the strategy needs before showing, then tells the event handler. NONE and
     * ALL_ON_OPEN need nothing; the FIRST strategies need the first creative; ALL needs all.
     * FIRST_THEN_ALL goes on with the rest once the first is done.
     */
    public void prepare(boolean download) {
        List<NewsCreativeItem> needed = new ArrayList<>();
        PromoDisplayMode mode = promo.precacheStrategy != null ? promo.precacheStrategy : PromoDisplayMode.FIRST_THEN_ALL;
        switch (mode) {
            case ALL:
                needed.addAll(items);
                break;
            case FIRST:
            case FIRST_THEN_OPEN:
            case FIRST_THEN_ALL:
                if (!items.isEmpty()) {
                    needed.add(items.get(0));
                }
                break;
            default:
                break;
        }
        synchronized (this) {
            validCreatives.clear();
            for (NewsCreativeItem item : items) {
                if (!needed.contains(item)) {
                    validCreatives.add(item);
                }
            }
            required = needed.size();
        }
        if (needed.isEmpty()) {
            notifyPrepared();
            return;
        }
        for (NewsCreativeItem item : needed) {
            enqueue(item, download, true);
        }
    }

    /**
     * Called when the news opens: the strategies that leave creatives for the open start preparing
     * them now. Returns whether any creative is still being prepared.
     */
    public boolean canCancel(boolean opened) {
        PromoDisplayMode mode = promo.precacheStrategy;
        if (opened && (mode == PromoDisplayMode.ALL_ON_OPEN || mode == PromoDisplayMode.FIRST_THEN_OPEN)) {
            for (NewsCreativeItem item : items) {
                if (!item.isReady()) {
                    enqueue(item, true, false);
                }
            }
        }
        for (NewsCreativeItem item : items) {
            if (item.canCancel(false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prepares a creative that is being shown, and the next one too when asked, so a swipe finds
     * it ready.
     */
    public void prepare(NewsCreativeItem item, boolean download, boolean andNext) {
        if (!item.isReady()) {
            enqueue(item, download, false);
        }
        int index = items.indexOf(item);
        if (andNext && index >= 0 && items.size() > 1) {
            NewsCreativeItem next = items.get((index + 1) % items.size());
            if (!next.isReady()) {
                enqueue(next, download, false);
            }
        }
    }

    private void enqueue(NewsCreativeItem item, boolean download, boolean needed) {
        synchronized (this) {
            if (queue.contains(item)) {
                return;
            }
            queue.add(item);
        }
        Runnable start = () -> item.prepare(new ItemCallback(item, needed), download);
        int max = promo.maxConcurrentPrepare > 0 ? promo.maxConcurrentPrepare : 2;
        synchronized (this) {
            if (running >= max) {
                pending.add(start);
                return;
            }
            running++;
        }
        start.run();
    }

    private void onItemDone(NewsCreativeItem item, boolean needed, boolean ready) {
        Runnable next = null;
        boolean allNeededDone = false;
        synchronized (this) {
            queue.remove(item);
            if (!pending.isEmpty()) {
                next = pending.remove(0);
            } else {
                running--;
            }
            if (needed) {
                if (ready && !validCreatives.contains(item)) {
                    validCreatives.add(item);
                    validCreatives.sort((a, b) -> items.indexOf(a) - items.indexOf(b));
                }
                required--;
                allNeededDone = required == 0;
            }
        }
        if (next != null) {
            next.run();
        }
        if (allNeededDone) {
            notifyPrepared();
            if (promo.precacheStrategy == null || promo.precacheStrategy == PromoDisplayMode.FIRST_THEN_ALL) {
                for (NewsCreativeItem other : items) {
                    if (!other.isReady()) {
                        enqueue(other, true, false);
                    }
                }
            }
        }
    }

    private void notifyPrepared() {
        NewsEventHandler handler;
        synchronized (this) {
            if (notified) {
                return;
            }
            notified = true;
            handler = eventHandler;
        }
        DebugLog.debug("NewsPreparer", "Creatives prepared: %d valid of %d", validCreatives.size(), items.size());
        if (handler != null) {
            handler.onPrepared(this);
        }
    }

    private final class ItemCallback implements Callback<byte[]> {
        private final NewsCreativeItem item;
        private final boolean needed;
        private boolean done;

        ItemCallback(NewsCreativeItem item, boolean needed) {
            this.item = item;
            this.needed = needed;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onCancel() {
            // A handler busy for another creative with the same URL cancels this request and
            // calls it back with onFinish once its own preparing is done.
            if (item.isDone()) {
                finish(item.isReady());
            }
        }

        @Override
        public void onError(Exception exception) {
            DebugLog.warn("NewsPreparer", "Creative not prepared: %s", exception);
            finish(false);
        }

        @Override
        public void onFinish(byte[] result) {
            finish(item.isReady());
        }

        private void finish(boolean ready) {
            synchronized (this) {
                if (done) {
                    return;
                }
                done = true;
            }
            onItemDone(item, needed, ready);
        }
    }
}
