/*
 * Adapts the promo news interstitial to the mediation InterstitialProxy contract. load stores the
 * mediation callback, creates the NewsHolder singleton with a NewsAdCallback on its first call,
 * and creates and initializes the NewsPlugin if none exists. It then reports ready, or starts a
 * PromoFetchThread when no recent fetch is running. show pauses a Unity engine and either runs the
 * plugin's show task or reports failure. NewsAdCallback turns news events into SdkListener calls
 * and resumes the engine after a show or a failed show.
 */
package interstitial.adapter

import android.app.Activity
import app.platform.ads.mediation.adapter.InterstitialProxy
import app.platform.ads.mediation.adapter.SdkListener
import app.platform.ads.mediation.adapter.error.AdRequestError
import app.platform.ads.mediation.adapter.error.AdRequestErrorReason
import ads.adapter.error.AdShowError
import app.platform.ads.mediation.adapter.error.AdShowErrorReason
import app.version.LogUtil
import app.platform.promo.news.NewsAdListener
import app.platform.promo.news.NewsHolder
import app.platform.promo.news.interstitial.PromoFetchThread
import com.ixtenix.engine.EngineBinding
import com.ixtenix.promo.news.NewsPlugin

class InterstitialAdapter(private val engineBinding: EngineBinding) : InterstitialProxy {

    /**
     * Replaced on every load; NewsAdCallback always reports to the latest one.
     */
    private var callback: SdkListener? = null
    /**
     * Per adapter instance, so NewsHolder.instance is created once for each adapter, not once in
     * total.
     */
    private var loaded = false

    override fun setup(activity: Activity) {
    }

    override fun load(activity: Activity, callback: SdkListener) {
        this.callback = callback

        if (!loaded) {
            val adCallback = NewsAdCallback()
            NewsHolder.instance = NewsHolder(activity, adCallback)
            loaded = true
        }

        val holder = NewsHolder.instance
        if (holder != null) {
            if (NewsHolder.newsPlugin == null) {
                val plugin = NewsPlugin(holder.activity)
                NewsHolder.newsPlugin = plugin
                plugin.initialize(null)
            }
            // Throws if the plugin has no interstitial manager after initialization.
            val manager = NewsHolder.newsPlugin.interstitialManager!!
            LogUtil.log("NewsManager", "Fetch started for interstititals")
            if (manager.isReady) {
                if (NewsHolder.instance != null) {
                    NewsHolder.listener?.onLoadResult(true)
                }
            // start a fetch unless one is running that began less than an hour ago
            } else if (!manager.isFetching || manager.fetchStartTime <= System.currentTimeMillis() - 3600000L) {
                // Set before the thread starts, so a load arriving meanwhile sees a fetch in
                // progress.
                manager.isFetching = true
                manager.fetchStartTime = System.currentTimeMillis()
                val promoUrl = manager.promoUrl
                // A null or empty url ends the attempt through NewsHolder.onLoadFailed, with no
                // thread started.
                if (promoUrl != null && promoUrl.isNotEmpty()) {
                    PromoFetchThread(manager).start()
                } else {
                    LogUtil.log("NewsManager", "Interstitial promo url null or empty")
                    NewsHolder.onLoadFailed()
                }
            }
        }
    }

    override fun show(activity: Activity) {
        // Fires before any readiness check, so every failure path below follows it.
        callback?.onShowStarted()

        // The pause is undone by onShown or onShowFailed in NewsAdCallback.
        if (engineBinding.isUnityEngine()) {
            engineBinding.pauseEngine()
        }

        // Without a NewsHolder instance, show does nothing beyond the calls above.
        if (NewsHolder.instance != null) {
            val plugin = NewsHolder.newsPlugin!!
            LogUtil.log("NewsPlugin", "openInterstitialNews")
            val manager = plugin.interstitialManager
            if (manager != null && manager.isReady) {
                // When the plugin refuses to show, the display is refreshed from the manager,
                // hidden, and the failure reported.
                if (!plugin.canShowNews()) {
                    val display = plugin.newsDisplay
                    if (display != null) {
                        display.update(plugin.interstitialManager)
                        plugin.newsDisplay.hide()
                    }
                    NewsHolder.onShowFailed()
                } else {
                    // The plugin's show task runs on its runner, then onLoaded is reported through
                    // the holder's listener.
                    val runner = plugin.showRunner
                    runner.task = plugin.showTask
                    runner.start()
                    NewsHolder.listener?.onLoaded()
                }
            } else {
                NewsHolder.onShowFailed()
            }
        }
    }

    override fun clean() {
    }

    /**
     * Inner, so it can reach the adapter's callback and engineBinding.
     */
    private inner class NewsAdCallback :
        NewsAdListener {
        /**
         * A false status maps to SDK_INTERNAL_ERROR, while onLoadFailed maps to OTHER.
         */
        override fun onLoadResult(status: Boolean) {
            if (status) {
                callback?.onReady()
            } else {
                callback?.onLoadFailed(AdRequestError(
                    AdRequestErrorReason.SDK_INTERNAL_ERROR,
                    "Ad not ready to show",
                ))
            }
        }

        override fun onLoadFailed() {
            callback?.onLoadFailed(AdRequestError(
                AdRequestErrorReason.OTHER,
                "Ad failed to load",
            ))
        }

        override fun onLoaded() {
            callback?.onLoaded()
        }

        override fun onShown() {
            callback?.onShown()

            if (engineBinding.isUnityEngine()) {
                engineBinding.resumeEngine()
            }
        }

        override fun onClosed() {
            callback?.onClosed()
        }

        override fun onShowFailed() {
            callback?.onShowFailed(AdShowError(
                AdShowErrorReason.OTHER,
                    "Ad failed to show",
            ))

            if (engineBinding.isUnityEngine()) {
                engineBinding.resumeEngine()
            }
        }
    }
}
