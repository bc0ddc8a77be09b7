package com.ixtenix.promo.news.ui

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.news.NewsContext
import app.news.NewsInteraction
import app.news.AbstractNewsManager
import app.news.view.page.NewsPagerAdapter
import app.news.view2.ConfigLoaderBase
import app.news.view2.NewsPage

/**
 * One news on screen: its pager of creative pages inside the news container, the manager and
 * context it shows and the interaction that reports on it.
 */
class NewsScreen(
    val root: View,
    val viewPager: ViewPager,
    val adapter: NewsPagerAdapter,
    val manager: AbstractNewsManager,
    val context: NewsContext,
    val interaction: NewsInteraction,
) : ConfigLoaderBase() {

    /** The news shown, with the manager it belongs to. */
    class Shown(val newsManager: AbstractNewsManager, val context: NewsContext)

    /** Activates and pauses the selected page. */
    inner class PageController {
        /** Set when the pager should move on one page at the next resume. */
        var advancePending = false

        fun setActive(active: Boolean) {
            adapter.currentPage?.setActive(active)
        }
    }

    val newsContext: Shown? = Shown(manager, context)

    val pageController = PageController()

    var selectedPage: NewsPage? = null
        private set

    override fun onPageSelected(page: NewsPage) {
        selectedPage = page
    }
}
