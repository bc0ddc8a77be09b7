/*
 * Connects a news/promo plugin to a game engine, turning calls from the engine into plugin actions
 * and plugin events into string messages sent back through EngineMessenger. Each open, init and
 * back-press request is posted to the main thread and then handled by a private Internal method
 * that talks to NewsPlugin. Lifecycle callbacks stop the plugin on pause and destroy, and on
 * resume they reactivate paging and carry out a deferred page advance. Every open path follows one
 * pattern: when its manager is ready, it shows a presenter and pauses a Unity engine; otherwise it
 * reports a close through the plugin's news listener, which must be non-null for that early
 * return.
 */
package com.ixtenix.engine.promo

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.base.util.flags.FeatureFlags
import analytics.Analytics
import app.common.event.EventDispatcher
import app.remote.config.model.ConfigCountryInfo
import app.inventory.InventoryHost
import app.promo.news.LegacyPromoNewsManager
import app.news.NewsContext
import app.news.NewsCreativeItem
import app.news.NewsHttpTask
import app.news.NewsInteraction
import app.news.AbstractNewsManager
import app.news.NewsViewActions
import app.news.NewsViewListener
import com.app.promo.news.events.PromoUnityAppResumeEvent as AppResumeEvent
import ads.interstitial3.InterstitialNewsManager
import app.lib.promo.news.manual.ManualNewsManager
import app.util2.AppState
import app.util2.DebugLog
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.core.config.Config
import com.ixtenix.promo.news.NewsPlugin
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the plugin's listener and view-action target, and observes an owner's lifecycle, so it
 * must be added as that owner's lifecycle observer for the pause, resume and destroy handling to
 * run.
 */
open class PromoNewsManager(
    private val activity: Activity,
    private val engineMessenger: EngineMessenger,
    private val engineBinding: EngineBinding,
    config: Config,
    private val inventory: InventoryHost,
) : LegacyPromoNewsManager,
    NewsViewListener,
    NewsViewActions,
    DefaultLifecycleObserver {

    private val newsPlugin = NewsPlugin(activity)

    /**
     * Exposes the config's country info as LiveData; config is used only here, so it is not kept
     * as a field.
     */
    private val configLiveData = config.runAsLiveData { getCountryInfo() }

    /**
     * Held in a field so that onDestroy can remove the same instance that init registered.
     */
    private val configObserver = Observer<ConfigCountryInfo?> { onConfigChanged(it) }

    init {
        // Every change to the country info reloads the plugin config. The observer is registered
        // forever and removed when the owner is destroyed.
        configLiveData.observeForever(configObserver)
    }

    override fun initNews() {
        AppState.runOnMainThread { initNewsInternal() }
    }

    override fun onBackPressed() {
        AppState.runOnMainThread { onBackPressedInternal() }
    }

    /**
     * The country info value is ignored: any emission, including null, triggers a full reload.
     */
    private fun onConfigChanged(countryInfo: ConfigCountryInfo?) {
        newsPlugin.reloadConfig()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        configLiveData.removeObserver(configObserver)
        // Passes true here and false in onPause, so only destroy uses the stronger stop.
        newsPlugin.stop(true)
    }

    override fun onPause(owner: LifecycleOwner) {
        newsPlugin.stop(false)
    }

    override fun onResume(owner: LifecycleOwner) {
        val plugin = newsPlugin
        // The resume event is posted only when the plugin has started and the feature flag is on.
        if (plugin.started && FeatureFlags.isEnabled("promo-unity")) {
            EventDispatcher.getInstance().post(AppResumeEvent())
        }
        val newsView = plugin.newsView
        if (newsView != null) {
            val newsContext = newsView.newsContext
            // Paging is reactivated only when the current view has a context whose manager is
            // ready.
            if (newsContext != null && newsContext.newsManager.ready) {
                newsView.pageController.setActive(true)
            }
            // Move to the next page if an advance was requested while paused
            val currentContext = newsView.newsContext
            // Needs all three conditions: a context, a manager that asks to swipe on resume, and
            // an advance left pending. For example, currentItem 2 becomes 3, and clearing the flag
            // stops a second resume from advancing again.
            if (currentContext != null && currentContext.newsManager.swipeOnResume && newsView.pageController.advancePending) {
                val viewPager = newsView.viewPager
                viewPager.currentItem = viewPager.currentItem + 1
                newsView.pageController.advancePending = false
            }
        }
    }

    override fun isReady(): Boolean {
        return false
    }

    override fun openZenmeVia() {
        DebugLog.info("PromoNewsManager", "openZenmeVia")
        AppState.runOnMainThread { openZenmeViaInternal() }
    }

    override fun openManualNews() {
        AppState.runOnMainThread { openManualNewsInternal() }
    }

    override fun openManualNewsOnPlacement(placement: String) {
        DebugLog.debug("PromoNewsManager", "openManualNewsOnPlacement %s", placement)
        AppState.runOnMainThread { openManualNewsOnPlacementInternal(placement) }
    }

    override fun setVisible(visible: Boolean) {
        // Nothing to do.
    }

    override fun close() {
        DebugLog.info("PromoNewsManager", "Set news canceled")
        // The engine is resumed before the cancel message is sent, so it is running when the
        // message arrives.
        if (engineBinding.isUnityEngine()) {
            engineBinding.resumeEngine()
        }
        engineMessenger.sendMessage("_NativeDialogCancelled", "")
    }

    override fun setLoading(ready: Boolean) {
        // Sends only when availability is missing or not available: a null availability gives null
        // != true, so the message is still sent.
        if (inventory.availability?.isAvailable() != true) {
            engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsReady", ready.toString())
        }
    }

    override fun openUrl(placementData: String) {
        DebugLog.debug("PromoNewsManager", "Set manual news ready for: %s", placementData)
        if (placementData != null) {
            // Forwards the placement data unchanged as the message payload.
            engineMessenger.sendMessage("PromoNewsPlugin", "SetManualNewsReadyForPlacements", placementData)
        }
    }

    override fun onViewAttached(newsManager: AbstractNewsManager) {
        // A null manager counts as not manual; the flag goes out as the text true or false.
        val isManualNews = newsManager is ManualNewsManager || newsManager is InterstitialNewsManager
        DebugLog.info("PromoNewsManager", "onNewsClosed, manual: $isManualNews")
        DebugLog.debug("PromoNewsManager", "Set news closed: %s", isManualNews)

        if (engineBinding.isUnityEngine()) {
            engineBinding.resumeEngine()
        }
        engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsClosed", isManualNews.toString())
    }

    override fun onViewUpdated(interaction: NewsInteraction, newsContext: NewsContext, handler: NewsCreativeItem) {
        // Passes the activity so the interaction can act on the click with an Android context.
        interaction.onClick(newsContext, handler, activity)
    }

    override fun refreshNews() {
        newsPlugin.refresh()
    }

    override fun setTitle(title: String?) {
        try {
            DebugLog.debug("PromoNewsManager", "Update manual news button: %s", title)

            val json = JSONObject()
            // A null title becomes an empty img value, so a null title sends {"img":""} and then
            // the ready flag false.
            json.put("img", title ?: "")

            engineMessenger.sendMessage("PromoNewsPlugin", "UpdateManualNewsButton", json.toString())
            engineMessenger.sendMessage("PromoNewsPlugin", "SetManualNewsReady", if (title != null) "true" else "false")
        } catch (e: JSONException) {
            DebugLog.error("PromoNewsManager", "Failed to update button data", e)
        }
    }

    private fun initNewsInternal() {
        Analytics.log("PromoNewsManager", "initNews")
        // The plugin is given this manager as its listener and view-action target.
        newsPlugin.initialize(this)
    }

    private fun onBackPressedInternal() {
        Analytics.log("PromoNewsManager", "onBackPressed")
        newsPlugin.onBackPressed()
    }

    private fun openZenmeViaInternal() {
        Analytics.log("PromoNewsManager", "openZenmeVia")
        val plugin = newsPlugin
        DebugLog.info("NewsPlugin", "openZenmeVia")
        val zenmeViaManager = plugin.zenmeViaManager
        // A manager that is absent or not ready takes the else branch, which reports a close
        // instead of showing anything.
        if (zenmeViaManager != null && zenmeViaManager.ready) {
            if (!plugin.canShow()) {
                val listener = plugin.newsListener
                if (listener != null) {
                    // Reports a close for the zenme-via manager and then cancels, so the engine
                    // gets SetNewsClosed followed by the cancel message.
                    listener.onViewAttached(plugin.zenmeViaManager)
                    plugin.newsListener.close()
                    return
                }
            } else {
                val presenter = plugin.zenmeViaPresenter
                // The callback is set before show so the presenter can report back to the plugin.
                presenter.callback = plugin.presenterCallback
                presenter.show()
                // Clears the loading state only after the presenter has been asked to show.
                plugin.newsListener?.setLoading(false)
            }
        } else {
            val listener = plugin.newsListener
            if (listener != null) {
                listener.onViewAttached(plugin.zenmeViaManager)
                plugin.newsListener.close()
                return
            }
        }
        // This runs unless a branch above already reported the close.
        if (engineBinding.isUnityEngine()) {
            engineBinding.pauseEngine()
        }
    }

    private fun openManualNewsInternal() {
        Analytics.log("PromoNewsManager", "openManualNews")
        val plugin = newsPlugin
        DebugLog.info("NewsPlugin", "openManualNews")
        val manualNewsManager = plugin.manualNewsManager
        // Same readiness gate as the zenme-via path, but the manual path also sends a click
        // request first.
        if (manualNewsManager != null && manualNewsManager.ready) {
            val clickHandler = plugin.clickHandler
            if (clickHandler != null) {
                val clickUrl = plugin.manualNewsData?.creative?.clickUrl
                if (clickUrl != null) {
                    DebugLog.debug("NewsInteraction", "Making click to BE with URL: '%s'", clickUrl)
                    // The click request runs on its own thread and only when both a handler and a
                    // click URL exist; it is sent even if canShow is false afterwards.
                    Thread(NewsHttpTask(clickHandler, clickUrl, "Error in click response")).start()
                }
            }
            // This is the same fallback as in openZenmeViaInternal.
            if (!plugin.canShow()) {
                val listener = plugin.newsListener
                if (listener != null) {
                    listener.onViewAttached(plugin.manualNewsManager)
                    plugin.newsListener.close()
                    return
                }
            } else {
                val presenter = plugin.manualNewsPresenter
                presenter.callback = plugin.presenterCallback
                presenter.show()
            }
        } else {
            val listener = plugin.newsListener
            if (listener != null) {
                listener.onViewAttached(plugin.manualNewsManager)
                plugin.newsListener.close()
                return
            }
        }

        // Reached after a successful show, or when a close is needed but no listener exists; the
        // engine is paused only in these cases.
        if (engineBinding.isUnityEngine()) {
            engineBinding.pauseEngine()
        }
    }

    private fun openManualNewsOnPlacementInternal(placement: String) {
        Analytics.log("PromoNewsManager", "openManualNewsOnPlacement")
        val plugin = newsPlugin
        DebugLog.debug("NewsPlugin", "openManualNewsOnPlacement '%s'", placement)
        val manualNewsManager = plugin.manualNewsManager
        // Unlike openManualNewsInternal, this path neither checks canShow nor sends a click
        // request.
        if (manualNewsManager != null && manualNewsManager.ready) {
            val presenter = plugin.manualNewsPresenter
            presenter.visible = true
            // Stores the placement as the pending URL before show, so the presenter can use it
            // when it opens.
            presenter.pendingUrl = placement
            presenter.show()
        } else {
            val listener = plugin.newsListener
            if (listener != null) {
                listener.onViewAttached(plugin.manualNewsManager)
                plugin.newsListener.close()
                return
            }
        }
        if (engineBinding.isUnityEngine()) {
            engineBinding.pauseEngine()
        }
    }
}
