/*
 * A ViewPager whose touch paging can be switched off and whose animated page changes can be made
 * slower or faster. Both constructors call postInitViewPager, which uses reflection to swap the
 * pager's own scroller for a NewsViewPagerScroller built with the pager's shared interpolator.
 * That scroller multiplies each duration passed to startScroll by a factor set through
 * setScrollDurationFactor. Swiping starts disabled and stays off until setViewPagerSwipable(true)
 * is called.
 */
package com.ixtenix.promo.news.ui.viewpager;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class NewsViewPager extends ViewPager {

	private NewsViewPagerScroller viewPagerScroller = null;

	/**
	 * Defaults to false, so drags do not turn pages until enabled; page changes made from code are
	 * not affected by this flag.
	 */
	private boolean isViewPagerSwipable;

	public NewsViewPager(Context context) {
		super(context);
		postInitViewPager();
	}

	public NewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		postInitViewPager();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false without asking the superclass means the pager never claims a drag from
		// its child views.
		if (isViewPagerSwipable) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When swiping is off, events are neither consumed nor turned into page drags.
		if (isViewPagerSwipable) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	private class NewsViewPagerScroller extends Scroller {
		/**
		 * A factor of 1 keeps the stock timing; 2 turns a 600 ms scroll into 1200 ms.
		 */
		private double mScrollFactor = 1;

		public NewsViewPagerScroller(Context context) {
			super(context);
		}

		public NewsViewPagerScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public NewsViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
			super(context, interpolator, flywheel);
		}

		public void setScrollDurationFactor(double scrollFactor) {
			mScrollFactor = scrollFactor;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// The int cast truncates: a factor of 1.5 on 333 ms gives 499.5, which becomes 499.
			super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
		}

	}

	// Replaces ViewPager's private scroller so the scroll duration can be scaled
	private void postInitViewPager() {
		try {
			Class<?> viewPager = ViewPager.class;
			// These are private ViewPager fields. If a lookup throws, the catch below leaves the
			// stock scroller in place and viewPagerScroller stays null.
			Field scroller = viewPager.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			Field interpolator = viewPager.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);

			viewPagerScroller = new NewsViewPagerScroller(getContext(),
					(Interpolator) interpolator.get(null));
			scroller.set(this, viewPagerScroller);
		} catch (Exception e) {
		}
	}

	/**
	 * Relies on postInitViewPager having installed the scroller; if it did not, viewPagerScroller
	 * is still null here.
	 */
	public void setScrollDurationFactor(double scrollFactor) {
		viewPagerScroller.setScrollDurationFactor(scrollFactor);
	}
	
	public void setViewPagerSwipable(boolean swipable) {
		isViewPagerSwipable = swipable;
	}
}
