/*
 * Handles user actions on news creatives: click, close, open and show. Each callback checks
 * through helper.isCurrentContext whether the context is current, reports that as 1 or 0 in an
 * analytics event when the "promo-main" group is enabled, and returns it. Clicks and first
 * impressions send a background HTTP request via NewsHttpTask, with a cT parameter marking a video
 * or static creative. shownFlags is a bitmask of positions whose impression was already sent, and
 * onOpen and onClose reset it. helper and eventReporter are lateinit and must be set before any
 * callback runs.
 */
package app.news

import ads.cache.CacheProvider
import android.content.Context
import app.analytics.factory.ServiceLocator
import com.app.promo.news.events.PromoMainCloseEvent as CloseEvent
import com.app.promo.news.events.PromoMainCreativeShowEvent as CreativeShowEvent
import com.app.promo.news.events.PromoMainOpenEvent as OpenEvent
import app.news.interaction.render.RenderListener
import app.util.checkArgument
import app.util2.AppState
import app.util2.DebugLog
import app.text.MessageFormatter

open class NewsInteraction {
    @JvmField var isOpen = false
    /**
     * Bit n is set once the impression for position n was sent, so positions 0 to 31 each get
     * their own bit.
     */
    var shownFlags = 0
    lateinit var helper: AbstractNewsManager
    lateinit var eventReporter: NewsEventReporter
    @JvmField var isLoaded = false
    @JvmField var url: String? = null
    @JvmField var timeoutMillis = 30000

    /**
     * Returns whether the context was current; the user is sent to actionUrl when it has text,
     * otherwise to clickUrl.
     */
    fun onClick(newsContext: NewsContext, handler: NewsCreativeItem, context: Context): Boolean {
        DebugLog.debug(
            "NewsInteraction",
            "News UI was clicked inside from handler: '%s'",
            handler
        )
        // The returned index is discarded; this runs only for the checkArgument check that the
        // handler is one of the preparer's items.
        indexOfHandler(newsContext, handler)
        val acted =
            helper.isCurrentContext(newsContext)
        // isOpen takes the context's closeOnClick setting here, while close, open and show all
        // clear it.
        this.isOpen = newsContext.data.closeOnClick
        eventReporter.onCreativeClick(newsContext, handler, acted)
        var clickUrl = handler.data.clickUrl

        // Static and video creatives are told apart only by the 'cT' parameter
        val cT = if (handler.videoHandler != null && handler.videoHandler.hasData()) {
            "&cT=video"
        } else {
            "&cT=static"
        }

        // A clickUrl ending in "?id=7" becomes "?id=7&cT=video" for a video creative.
        clickUrl = String.format("%s%s", clickUrl, cT)
        val actionUrl = handler.data.actionUrl
        // With an actionUrl, the click URL is only requested in the background while the user
        // opens actionUrl, which gets no cT parameter.
        if (MessageFormatter.hasText(actionUrl)) {
            DebugLog.debug("NewsInteraction", "Making click to BE with URL: '%s'", clickUrl)
            val beSpamThread = Thread(NewsHttpTask(this, clickUrl, "Error in click response"))
            beSpamThread.start()

            DebugLog.debug("NewsInteraction", "Opening URL: '%s'", actionUrl)
            AppState.openUrl(actionUrl, context)
        } else {
            DebugLog.debug("NewsInteraction", "Opening URL: '%s'", clickUrl)
            AppState.openUrl(clickUrl, context)
        }
        return acted
    }

    open fun onClose(newsContext: NewsContext): Boolean {
        DebugLog.debug("NewsInteraction", "News UI close/back button clicked")
        val acted =
            helper.isCurrentContext(newsContext)
        isOpen = false
        shownFlags = 0
        val reporter = eventReporter
        DebugLog.debug("NewsEventReporter", "onNewsClose: '%s' --- '%s'", newsContext, acted)
        // Only an explicit true enables tracking.
        if (ServiceLocator.analytics.isGroupEnabled("promo-main") == true) {
            ServiceLocator.analytics.trackEvent(
                CloseEvent(if (acted) 1L else 0L, reporter.screenName, newsContext.data.toJson().toString())
            )
        }
        return acted
    }

    /**
     * Assumes the preparer holds at least one item.
     */
    open fun getFirstHandler(newsContext: NewsContext): NewsCreativeItem {
        return newsContext.preparer.items[0]
    }

    /**
     * Resets shownFlags like onClose, so each open starts impression tracking afresh, and then
     * calls canCancel(true) on a separate thread.
     */
    open fun onOpen(newsContext: NewsContext): Boolean {
        DebugLog.debug("NewsInteraction", "News UI opened")
        val acted =
            helper.isCurrentContext(newsContext)
        isOpen = false
        shownFlags = 0
        val reporter = eventReporter
        DebugLog.debug("NewsEventReporter", "onNewsOpen: '%s' --- '%s'", newsContext, acted)
        if (ServiceLocator.analytics.isGroupEnabled("promo-main") == true) {
            ServiceLocator.analytics.trackEvent(
                OpenEvent(if (acted) 1L else 0L, reporter.screenName, newsContext.data.toJson().toString())
            )
        }
        Thread(Runnable { newsContext.preparer.canCancel(true) }).start()
        return acted
    }

    /**
     * Checks the handler, renders the advertised app when a renderer exists, logs the show, starts
     * preparation, and sends the impression at most once per position until flags are reset.
     */
    fun onShown(newsContext: NewsContext, handler: NewsCreativeItem): Boolean {
        DebugLog.debug(
            "NewsInteraction",
            "News UI shown handler: '%s'",
            handler
        )
        indexOfHandler(newsContext, handler)
        val acted =
            helper.isCurrentContext(newsContext)
        var advertisedAppId: String? = null

        // Render the advertised app in the creative renderer if available
        val ctx = helper.context
        // A new CacheProvider is built on every show, from helper.context and null.
        val cacheProvider = CacheProvider(
            ctx, null
        )
        val renderer = cacheProvider.cache
        if (renderer != null) {
            // The cast throws ClassCastException if the data is not NewsCreativeData, but it is
            // reached only when a renderer exists.
            advertisedAppId = (handler.data as NewsCreativeData).advertisedAppId
            renderer.render(
                advertisedAppId,
                object : RenderListener {
                })
        }
        isOpen = false
        val reporter = eventReporter
        DebugLog.debug(
            "NewsEventReporter",
            "onCreativeShow: '%s' --- '%s' --- '%s'",
            newsContext,
            handler,
            acted
        )
        if (ServiceLocator.analytics.isGroupEnabled("promo-main") == true) {
            ServiceLocator.analytics.trackEvent(
                CreativeShowEvent(if (acted) 1L else 0L, reporter.screenName, handler.data.toJson().toString())
            )
        }
        // Preparation runs on its own thread, concurrently with the impression request below.
        Thread(Runnable { newsContext.preparer.prepare(handler, true, true) }).start()

        // Static and video creatives are told apart only by the 'cT' parameter
        val cT = if (handler.videoHandler != null && handler.videoHandler.hasData()) {
            "&cT=video"
        } else {
            "&cT=static"
        }
        val handlerData =
            handler.data
        val impressionUrl = handlerData.impressionUrl
        if (MessageFormatter.hasText(impressionUrl)) {
            // Make sure the impression is only tracked once...
            val bitIndex = 1 shl handlerData.position
            val isRequestAlreadyMade =
                shownFlags and bitIndex == bitIndex
            if (!isRequestAlreadyMade) {
                // Send HTTP request to BE with just one impressionUrl
                val spamUrl = impressionUrl + cT
                DebugLog.debug(
                    "NewsInteraction",
                    "Making impression to BE with URL: '%s'",
                    spamUrl
                )
                val beSpamThread = Thread(NewsHttpTask(this, spamUrl, "Error in impression response"))
                beSpamThread.start()

                // Update the flags indicating whether an impression should be made
                shownFlags = shownFlags or bitIndex
            }
        }
        return acted
    }

    /**
     * Uses indexOf, so matching is by equals.
     */
    fun indexOfHandler(newsContext: NewsContext, handler: NewsCreativeItem): Int {
        val itemIndex =
            newsContext.preparer.items.indexOf(handler)
        checkArgument(
            itemIndex != -1,
            String.format("Handler %s not found in context %s", handler, newsContext)
        )
        return itemIndex
    }

    fun passThrough(s: String?): String? {
        return s
    }
}
