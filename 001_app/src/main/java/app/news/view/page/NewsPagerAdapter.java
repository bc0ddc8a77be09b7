/*
 * Pages a list of news creatives in a ViewPager that can be swiped seemingly without end.
 * instantiateItem maps each pager position back to an item, builds a NewsPage, inflates and
 * attaches its view, and wires touch handling and image loading. setPrimaryItem pauses and
 * deactivates the outgoing page and activates the selected one, then passes it to the listener.
 * destroyItem stops and releases a page's video player before releasing the page. The static
 * initialized flag gates page creation for every adapter instance.
 */
package app.news.view.page;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import app.news.view2.NewsPage;
import app.news.view2.ConfigLoaderBase;
import app.news.NewsViewListener;
import app.news.NewsTag;
import app.news.NewsContext;
import app.news.NewsCreativeData;
import app.news.NewsCreativeItem;
import app.news.NewsStateTag;
import app.news.NewsInteraction;
import app.news.NewsColor;
import app.news.NewsId;
import app.news.NewsLayout;
import promo.creative.image.ImageHandler;

import java.util.List;

public class NewsPagerAdapter extends PagerAdapter implements NewsTag {

    public Activity activity;
    public List<NewsCreativeItem> items;
    public NewsInteraction placeholderListener;
    public NewsViewListener itemCallback;
    /**
     * Starts at -1 so that the first setPrimaryItem call, at position 0 or above, always counts as
     * a change.
     */
    public int position;
    public NewsPage previousPage;
    public NewsPage currentPage;
    public NewsContext newsManager;
    /**
     * Used only when it is null or a ConfigLoaderBase, because setPrimaryItem casts it to that
     * type.
     */
    public NewsStateTag listener;
    public boolean loop = false;
    /**
     * Static, so it is shared by all adapters; the constructor sets it to false, and
     * instantiateItem builds no pages until it is true.
     */
    public static boolean initialized = false;

    public NewsPagerAdapter(final Activity activity, final NewsInteraction placeholderListener,
                            final NewsContext newsManager, final List<NewsCreativeItem> items,
                            final NewsViewListener itemCallback) {
        initialized = false;
        this.activity = activity;
        this.items = items;
        this.placeholderListener = placeholderListener;
        this.newsManager = newsManager;
        this.itemCallback = itemCallback;
        position = -1;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        if (object != null && object instanceof NewsPage) {
            NewsPage promoPageView = (NewsPage) object;
            promoPageView.pause();
            // The player is stopped and released before the page is released, and the field is
            // nulled so it is not released twice.
            if (promoPageView.videoView != null) {
                if (promoPageView.videoView.player != null) {
                    promoPageView.videoView.player.stop();
                    promoPageView.videoView.player.release();
                    promoPageView.videoView.player = null;
                }
            }
            promoPageView.release();
        }
    }

    // The items are repeated so the pager can be swiped seemingly endlessly.
    @Override
    public int getCount() {
        // Example: 3 items give 1500 pager positions, and an empty list gives 0, so no page is
        // requested.
        return items.size() * 500;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        if (!initialized) {
            // While initialization is pending, no view is added and null is returned, which
            // isViewFromObject never matches.
            return null;
        }
        // Example: with 3 items, pager position 7 maps to item 1.
        position %= items.size();
        final NewsCreativeItem item = items.get(position);
        NewsPage promoPageView = new NewsPage(activity, placeholderListener, newsManager, item, itemCallback);
        // A page gets an owner only when a listener exists, and is marked looping only when loop
        // is also set.
        if (loop && listener != null) {
            promoPageView.owner = this;
            promoPageView.looping = true;
        } else if (listener != null) {
            promoPageView.owner = this;
        }
        // The page is inflated without attaching it to the container and then added explicitly, so
        // its root view becomes the one that isViewFromObject matches.
        promoPageView.rootView = (ViewGroup) activity.getLayoutInflater().inflate(NewsLayout.news_page, container, false);
        promoPageView.rootView.setBackgroundColor(Color.TRANSPARENT);
        container.addView(promoPageView.rootView);
        // Touch, progress and image setup happen only when the page has an interaction, a context
        // and an item; otherwise the bare layout is shown.
        if (promoPageView.interaction != null) {
            if (promoPageView.newsContext != null && promoPageView.item != null) {
                promoPageView.gestureDetector = new GestureDetector(promoPageView.context, promoPageView.new GestureListener());
                promoPageView.playButton = promoPageView.rootView.findViewById(NewsId.button_play);
                final NewsCreativeData creativeData = (NewsCreativeData) promoPageView.item.data;
                // This flag decides whether only the play button or the whole page reacts to
                // touch.
                if (creativeData.onlyButtonClickable) {
                    promoPageView.playButton.setOnTouchListener(promoPageView::handleTouch);
                } else {
                    promoPageView.rootView.setOnTouchListener(promoPageView::handleTouch);
                }
                promoPageView.progressBar = promoPageView.rootView.findViewById(NewsId.progress_bar);
                promoPageView.progressBar.getIndeterminateDrawable().setColorFilter(
                        ContextCompat.getColor(promoPageView.context, NewsColor.white),
                        PorterDuff.Mode.SRC_ATOP);
                promoPageView.progressBar.setVisibility(View.VISIBLE);
                promoPageView.creativeView = promoPageView.rootView.findViewById(NewsId.image_creative);
                promoPageView.titleView = promoPageView.rootView.findViewById(NewsId.image_title);
                boolean playOnShow = false;
                final ImageHandler creativeImage = promoPageView.item.backgroundImageHandler;
                // Pages without a background image handler load a fallback image instead.
                if (creativeImage == null) {
                    promoPageView.loadFallbackImage(promoPageView.creativeView, playOnShow);
                } else {
                    promoPageView.loadImage(promoPageView.creativeView, creativeImage, playOnShow);
                }
                promoPageView.bind();
            }
        }
        return promoPageView;
    }

    @Override
    public boolean isViewFromObject(final View v, final Object o) {
        if (!(o instanceof NewsPage)) {
            return false;
        } else {
            return v == ((NewsPage) o).rootView;
        }
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        // Repeated calls for the current position are ignored, so pause and activation switches
        // run only on a real page change.
        if (object != null && object instanceof NewsPage && position != this.position) {
            if (previousPage != null && previousPage != object) {
                previousPage.pause();
            }
            final NewsPage promoPageView = (NewsPage) object;
            promoPageView.setActive(true);
            this.position = position;
            if (currentPage != null && currentPage != promoPageView) {
                currentPage.setActive(false);
            }
            currentPage = promoPageView;
            // A null listener skips the callback, while any listener that is not a
            // ConfigLoaderBase would fail this cast.
            final ConfigLoaderBase loaderBase = ((ConfigLoaderBase) listener);
            if (loaderBase != null) {
                loaderBase.onPageSelected(promoPageView);
            }
        }
    }

}
