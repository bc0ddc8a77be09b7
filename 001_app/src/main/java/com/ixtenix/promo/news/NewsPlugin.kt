package com.ixtenix.promo.news

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import ads.interstitial3.InterstitialAdController
import ads.interstitial3.InterstitialAdListener
import ads.interstitial3.InterstitialDataParser
import ads.interstitial3.InterstitialNewsFactory
import ads.interstitial3.InterstitialNewsManager
import app.core.common.overlay.OverlayScreen
import app.core.promo.news.view.NewsBackHandler
import app.lib.promo.news.manual.ManualCreativeParser
import app.lib.promo.news.manual.ManualNewsInteraction
import app.lib.promo.news.manual.ManualNewsManager
import app.lib.promo.news.manual.ManualNewsParser
import app.lib.promo.news.manual.ManualNewsReporter
import app.news.NewsContext
import app.news.NewsCreativeData
import app.news.NewsCreativeItem
import app.news.NewsData
import app.news.NewsDataParser
import app.news.NewsEventReporter
import app.news.NewsFirstActivityView
import app.news.NewsGridDataProxy
import app.news.NewsId
import app.news.NewsInteraction
import app.news.NewsLayout
import app.news.AbstractNewsManager
import app.news.NewsParser
import app.news.NewsThenAllActivityView
import app.news.NewsThenOpenActivityView
import app.news.NewsViewActions
import app.news.NewsViewListener
import app.news.auto.ZenmeViaConfigFactory
import app.news.auto.ZenmeViaManager
import app.news.auto.ZenmeViaProvider
import app.news.auto.ZenmeViaTracker
import app.news.auto.ZenmeViaType
import app.news.view.page.NewsPagerAdapter
import app.util2.DebugLog
import com.braletor.engine_common.event.EventBus
import com.braletor.engine_common.event.EventListener
import com.ixtenix.promo.news.ui.DeferredAction
import com.ixtenix.promo.news.ui.NewsScreen
import org.json.JSONArray
import promo.creative.PromoCreativeData
import promo.creative.image.CachePool
import promo.creative.image.HandlerRegistry

/** The manual news and the creative behind its button in the game. */
class ManualNewsData(val news: NewsData, val creative: PromoCreativeData?)

/**
 * The promo news of one activity: auto news (shown once per session), manual news (opened from
 * the game's news button, also on a placement) and the house interstitial. It feeds the grid's
 * promo config to the three managers, shows a ready news in the news container over the game and
 * tells its listener (the engine side) when news gets ready, is closed or cannot be shown.
 */
class NewsPlugin(private val activity: Activity) : EventListener {

    // The managers, their interactions and the overlay each is shown in.
    @JvmField var firstState = ManualNewsManager()
    @JvmField var thenOpenState = ZenmeViaManager()
    @JvmField var thenAllState = InterstitialNewsManager()
    @JvmField var firstInteraction = ManualNewsInteraction()
    @JvmField var thenOpenInteraction: NewsInteraction = ZenmeViaTracker()
    @JvmField var thenAllInteraction: NewsInteraction = InterstitialAdController()

    /** The engine side; null for the plugin the house interstitial uses on its own. */
    @JvmField var listener: NewsViewActions? = null

    /** What the back key does while a news is shown. */
    @JvmField var backHandler: NewsBackHandler? = null

    /** The interaction of the news shown last. */
    @JvmField var newsStatus: NewsInteraction = firstInteraction

    private val containerId = NewsId.soft_view_placeholder

    @JvmField val manualNewsPresenter = NewsFirstActivityView(this, activity, containerId)
    @JvmField val zenmeViaPresenter = NewsThenOpenActivityView(this, activity, containerId)
    @JvmField val interstitialView = NewsThenAllActivityView(this, activity, containerId)

    /** Tells the listener a news has closed when its overlay is dismissed. */
    @JvmField val presenterCallback = object : OverlayScreen.Callback {
        override fun onShown(screen: OverlayScreen) {
        }

        override fun onDismissed(screen: OverlayScreen) {
            listener?.onViewAttached(stateOf(screen))
        }
    }

    @JvmField val deferredShow = DeferredAction { !shouldDeferShow() }

    @JvmField val showInterstitialAction = Runnable {
        interstitialView.bind(interstitialNews)
        interstitialView.show()
    }

    var started = false
        private set

    private var paused = false

    /** The news on screen, null when none is. */
    var newsView: NewsScreen? = null
        private set

    private var gridProxy: NewsGridDataProxy? = null
    private var lastAutoReady: Boolean? = null
    private var lastManualReady: Boolean? = null

    val zenmeViaManager: ZenmeViaManager get() = thenOpenState
    val manualNewsManager: ManualNewsManager get() = firstState
    val interstitialNews: InterstitialNewsManager? get() = thenAllState
    /** The listener, or one that does nothing when there is none. */
    val newsListener: NewsViewActions get() = listener ?: NoListener
    val clickHandler: NewsInteraction get() = firstInteraction

    /** The manual news prepared last, with the creative of the game's news button. */
    val manualNewsData: ManualNewsData?
        get() {
            val context = firstState.currentContext ?: return null
            return ManualNewsData(context.data, context.preparer.validCreatives.firstOrNull()?.data)
        }

    /**
     * Sets up the managers and starts reading the grid's promo config; later calls only change
     * the listener.
     */
    fun initialize(listener: NewsViewActions?) {
        this.listener = listener
        if (started) {
            return
        }
        started = true
        ensureContainer()

        val proxy = NewsGridDataProxy()
        proxy.context = activity.applicationContext
        proxy.prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        gridProxy = proxy
        val registry = HandlerRegistry()
        registry.cachePool = CachePool()

        setUp(firstState, firstInteraction, ManualNewsReporter(), ManualNewsParser(), ManualCreativeParser(), proxy, registry)
        setUp(thenOpenState, thenOpenInteraction, ZenmeViaType(), ZenmeViaProvider(), ZenmeViaConfigFactory(), proxy, registry)
        // the interstitial manager parses its fetched promo with the parser it keeps as parser
        val interstitialParser = InterstitialDataParser()
        thenAllState.parser = interstitialParser
        setUp(thenAllState, thenAllInteraction, InterstitialAdListener(), interstitialParser, InterstitialNewsFactory(), proxy, registry)

        for (presenter in listOf<OverlayScreen>(manualNewsPresenter, zenmeViaPresenter, interstitialView)) {
            presenter.callback = presenterCallback
        }
        EventBus.getInstance().addListener(EVENT_NEWS_READY, this)

        firstState.start()
        thenOpenState.start()
        thenAllState.start()
        reloadConfig()
    }

    private fun setUp(
        manager: AbstractNewsManager,
        interaction: NewsInteraction,
        reporter: NewsEventReporter,
        dataParser: NewsDataParser,
        creativeParser: NewsParser,
        proxy: NewsGridDataProxy,
        registry: HandlerRegistry,
    ) {
        manager.context = activity.applicationContext
        manager.gridProxy = proxy
        manager.creativeLoader = registry
        reporter.gridProxy = proxy
        manager.reporter = reporter
        dataParser.builder = creativeParser
        manager.dataParser = dataParser
        interaction.helper = manager
        interaction.eventReporter = reporter
    }

    /** Reads the promo config again, off the UI thread; the managers get it on the UI thread. */
    fun reloadConfig() {
        val proxy = gridProxy ?: return
        Thread({ proxy.loadGridAsync() }, "NewsPlugin").start()
    }

    fun refresh() {
        reloadConfig()
    }

    /**
     * On pause the shown news pauses; when the activity goes, the shown news closes and the
     * plugin stops listening.
     */
    fun stop(destroy: Boolean) {
        if (destroy) {
            newsView?.let { close(it) }
            EventBus.getInstance().removeListener(EVENT_NEWS_READY, this)
            started = false
        } else {
            paused = true
            newsView?.pageController?.setActive(false)
        }
    }

    fun onBackPressed() {
        val screen = newsView ?: return
        presenterOf(screen.manager).onBackPressed()
    }

    /** Whether a news can go on screen now. */
    fun canShow(): Boolean = newsView == null && !activity.isFinishing

    /** Whether the interstitial has to wait: another news is on screen or the activity is paused. */
    fun shouldDeferShow(): Boolean = newsView != null || paused && !activity.hasWindowFocus()

    /**
     * Puts the manager's current news on screen with its interaction. Returns false, with the
     * container taken down again, when there is no ready news or no container.
     */
    fun showNews(state: AbstractNewsManager, interaction: NewsInteraction): Boolean {
        paused = false
        val context = state.currentContext
        val container = activity.findViewById<ViewGroup>(containerId)
        if (context == null || !state.ready || container == null || newsView != null) {
            DebugLog.debug("NewsPlugin", "No news to show: ready=%b", state.ready)
            presenterOf(state).cancel()
            if (container != null && container.childCount == 0) {
                container.visibility = View.GONE
            }
            return false
        }
        val items = context.preparer.validCreatives.ifEmpty { context.preparer.items }
        if (items.isEmpty()) {
            presenterOf(state).cancel()
            return false
        }
        interaction.onOpen(context)

        val root = LayoutInflater.from(activity).inflate(NewsLayout.news_view, container, false)
        val pager = root.findViewById<ViewPager>(NewsId.news_pager)!!
        val adapter = NewsPagerAdapter(activity, interaction, context, ArrayList(items), itemCallback)
        NewsPagerAdapter.initialized = true
        val screen = NewsScreen(root, pager, adapter, state, context, interaction)
        adapter.listener = screen
        adapter.loop = context.data.swipeEnabled && items.size > 1
        root.findViewById<TextView>(NewsId.news_ad_label)?.visibility =
            if (context.data.showAdLabel) View.VISIBLE else View.GONE
        root.findViewById<View>(NewsId.news_close)?.setOnClickListener { close(screen) }
        state.swipeOnResume = context.data.swipeEnabled

        newsView = screen
        newsStatus = interaction
        interaction.isLoaded = true
        backHandler = NewsBackHandler { close(screen) }
        container.addView(root)
        pager.adapter = adapter
        // The pager starts in the middle of its repeated items, so it can be swiped both ways.
        pager.currentItem = items.size * (PAGE_REPEAT / 2) + startIndex(items, interaction)
        return true
    }

    /** A manual news opened on a placement starts on the creative with that id. */
    private fun startIndex(items: List<NewsCreativeItem>, interaction: NewsInteraction): Int {
        if (interaction is ManualNewsInteraction && interaction.visible && interaction.pendingUrl != null) {
            val index = items.indexOfFirst { it.data.id == interaction.pendingUrl }
            if (index >= 0) {
                return index
            }
        }
        return 0
    }

    /** Takes the news off screen; its overlay's dismissal tells the listener. */
    private fun close(screen: NewsScreen) {
        if (newsView !== screen) {
            return
        }
        screen.interaction.onClose(screen.context)
        screen.adapter.currentPage?.pause()
        // Dropping the adapter destroys the live pages, which releases their players.
        screen.viewPager.adapter = null
        (screen.root.parent as? ViewGroup)?.removeView(screen.root)
        newsView = null
        backHandler = null
        presenterOf(screen.manager).dismiss()
    }

    private val itemCallback = object : NewsViewListener {
        override fun onViewAttached(plugin: AbstractNewsManager) {
            listener?.onViewAttached(plugin)
        }

        override fun onViewUpdated(action: NewsInteraction, ctx: NewsContext, item: NewsCreativeItem) {
            val viewListener = listener
            if (viewListener is NewsViewListener) {
                viewListener.onViewUpdated(action, ctx, item)
            } else {
                action.onClick(ctx, item, activity)
            }
            // A creative whose news closes on click takes the news off screen.
            val screen = newsView
            if (action.isOpen && screen != null && screen.context === ctx) {
                close(screen)
            }
        }
    }

    /** News readiness (bus event -23) goes to the listener as engine state. */
    override fun onEvent(eventId: Int, eventData: Any?) {
        if (eventId != EVENT_NEWS_READY) {
            return
        }
        val actions = listener ?: return
        val autoReady = thenOpenState.ready
        if (autoReady != lastAutoReady) {
            lastAutoReady = autoReady
            actions.setLoading(autoReady)
        }
        val manualReady = firstState.ready
        if (manualReady != lastManualReady) {
            lastManualReady = manualReady
            actions.setTitle(if (manualReady) manualNewsData?.creative?.backgroundImageUrl else null)
            if (manualReady && firstState.placements.isNotEmpty()) {
                actions.openUrl(JSONArray(firstState.placements).toString())
            }
        }
    }

    private fun ensureContainer() {
        if (activity.findViewById<View>(containerId) != null) {
            return
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        LayoutInflater.from(activity).inflate(NewsLayout.soft_view_placeholder, content, true)
    }

    private fun stateOf(screen: OverlayScreen): AbstractNewsManager = when (screen) {
        manualNewsPresenter -> firstState
        zenmeViaPresenter -> thenOpenState
        else -> thenAllState
    }

    private fun presenterOf(state: AbstractNewsManager): OverlayScreen = when (state) {
        firstState -> manualNewsPresenter
        thenOpenState -> zenmeViaPresenter
        else -> interstitialView
    }

    private object NoListener : NewsViewActions {
        override fun close() {}
        override fun openUrl(url: String?) {}
        override fun setLoading(isLoading: Boolean) {}
        override fun setTitle(title: String?) {}
        override fun setVisible(isVisible: Boolean) {}
        override fun isReady(): Boolean = false
        override fun onViewAttached(plugin: AbstractNewsManager?) {}
    }

    companion object {
        /** Bus event of a news manager's readiness change. */
        const val EVENT_NEWS_READY = -23
        private const val PAGE_REPEAT = 500
    }
}
