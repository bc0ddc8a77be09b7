/*
 * Pager adapter that shows a list of news creatives as a long repeating loop of NewsPageFragment
 * pages and reports which page is primary. getCount repeats the list LOOPS_COUNT times, and
 * getRealPosition maps a pager position back to a list index. instantiateItem builds and inflates
 * one fragment per position, but only while the static IS_INITIALIZED flag is true. setPrimaryItem
 * tracks the visible page, flips user-visible hints and forwards the page to the view callback.
 * Pages report back through onCreativeSet and onPanoramicCreativeSet, and only one panoramic page
 * is kept active at a time.
 */
package com.ixtenix.promo.news.ui.viewpager;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsCreativeHandler;
import com.ixtenix.promo.news.NewsInteraction;
import com.ixtenix.promo.news.OnNewsController;
import com.ixtenix.promo.news.OnNewsPageController;
import com.ixtenix.promo.news.OnNewsViewController;
import com.ixtenix.promo.news.ui.NewsPageFragment;

import java.util.List;

public class NewsViewPagerAdapter extends PagerAdapter implements OnNewsPageController {
	/**
	 * With 3 items, getCount is 1500, and positions 0 to 1499 map to indices 0, 1, 2, 0 and so on.
	 */
	public static int LOOPS_COUNT = 500;
	
	/**
	 * Static, and reset to false by every new adapter; until other code sets it true,
	 * instantiateItem returns null and builds no page.
	 */
	public static boolean IS_INITIALIZED = false;
	
	
	private boolean autoAdjustView;
	
	private Activity newsActivity;
	private List<NewsCreativeHandler> listNews;
	private NewsInteraction newsInteraction;
	private NewsContext newsContext;
	private OnNewsController callback;
	private OnNewsViewController viewCallback;
	private NewsPageFragment currVisiblePage;
	private NewsPageFragment currVisiblePanoramicPage;
	
	private int currVisiblePosition;

	public NewsViewPagerAdapter(Activity activity, NewsInteraction newsInteraction, NewsContext newsContext, List<NewsCreativeHandler> listNews, OnNewsController callback)
	{		
		IS_INITIALIZED = false;
		
		newsActivity = activity;
		this.listNews = listNews;
		this.newsInteraction = newsInteraction;
		this.newsContext = newsContext;
		this.callback = callback;
		
		// -1 matches no pager position, so the first setPrimaryItem call with a page always goes
		// through.
		currVisiblePosition = -1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if(!(object instanceof NewsPageFragment)) {
			return false;
		} else {
			return ((NewsPageFragment)object).isViewFromObject(view);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if(!IS_INITIALIZED) {
			return null;
		}
		// With 4 items, position 1001 becomes index 1. The list must not be empty, because a
		// modulo by zero throws ArithmeticException.
		position = getRealPosition(position);
		NewsPageFragment page = new NewsPageFragment(newsActivity, newsInteraction, newsContext, listNews.get(position), callback);
		// This adapter is registered as the page's callback only when a view callback is set;
		// auto-adjust additionally needs autoAdjustView.
		if(autoAdjustView && viewCallback != null) {
			page.setPageCallback(this);
			page.setAutoAdjustView(true);
		} else {
			if(viewCallback != null) {
				page.setPageCallback(this);
			}
		}
		page.createView(newsActivity.getLayoutInflater(), container);
		return page;
	}
	
	@Override
	public int getCount() {
		return listNews.size() * LOOPS_COUNT;
	}
	
	public int getRealPosition(int position) {
		return (position % listNews.size());
	}
	
	public List<NewsCreativeHandler> getItems() {
		return listNews;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		// Clears the page's panoramic state and releases its player when ViewPager drops the page.
		if(object != null && object instanceof NewsPageFragment) {
			((NewsPageFragment)object).invalidatePanoramic();
			((NewsPageFragment) object).releasePlayer(false);
		}
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position,
			Object object) {
		if(object != null && object instanceof NewsPageFragment) {
			// ViewPager can call this again for the same position; this check makes the repeats
			// no-ops.
			if(position == currVisiblePosition) {
				return;
			}
			
			// A panoramic page that is no longer primary is invalidated before the new page is
			// shown.
			if(currVisiblePanoramicPage != null && currVisiblePanoramicPage != object) {
				currVisiblePanoramicPage.invalidatePanoramic();
			}
			
			NewsPageFragment newCurrPage = (NewsPageFragment) object;
			newCurrPage.setUserVisibleHint(true);
			
			currVisiblePosition = position;
			
			// The previous page loses its visible hint only after the new page has gained it.
			if(currVisiblePage != null && currVisiblePage != newCurrPage) {
				currVisiblePage.setUserVisibleHint(false);
			}
			currVisiblePage = newCurrPage;
			
			setPrimaryPageReady(newCurrPage);
		}
	}
	
	public void setViewCallback(OnNewsViewController callback) {
		this.viewCallback = callback;
	}

	@Override
	public void onCreativeSet(NewsPageFragment pageFragment) {
		// A creative that arrives for an off-screen page is ignored; one for the visible page
		// notifies the view callback again.
		if(pageFragment == currVisiblePage) {
			setPrimaryPageReady(pageFragment);
		}
	}
	
	@Override
	public void onPanoramicCreativeSet(NewsPageFragment pageFragment) {
		// Keeps a single panoramic page: any other page is invalidated before this one takes its
		// place.
		if(currVisiblePanoramicPage != null && currVisiblePanoramicPage != pageFragment) {
			currVisiblePanoramicPage.invalidatePanoramic();
		}
		currVisiblePanoramicPage = pageFragment;
		if(currVisiblePanoramicPage != null) {
			if(viewCallback != null) {
				viewCallback.onPrimaryPage(pageFragment);
			}
		}
	}
	
	private void setPrimaryPageReady(NewsPageFragment newCurrPage) {
		if(newCurrPage != null) {
			if(viewCallback != null) {
				viewCallback.onPrimaryPage(newCurrPage);
			}
		}
	}

	public void setAutoAdjustView(boolean autoAdjustView) {
		this.autoAdjustView = autoAdjustView;
	}
	
}
