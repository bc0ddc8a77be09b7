/*
 * Adapts the news plugin's interstitial promo to the ad adapter contract. load records the proxy
 * callback, creates the shared NewsManager once and the NewsPlugin on demand, then either reports
 * readiness or starts a background fetch. show pauses a Unity engine and opens the prepared
 * interstitial view, or schedules a deferred show. Plugin listener events come back through the
 * inner callback class, which forwards them to whichever proxy callback load stored last and
 * resumes the engine on close or show failure.
 */
package app.interstitial

import android.app.Activity
import ads.adapter.AdAdapterCallback
import ads.adapter.InterstitialAdapter as InterstitialAdAdapter
import ads.adapter.error.AdErrorCategory
import ads.adapter.error.AdErrorCode
import ads.adapter.error.AdLoadError
import ads.adapter.error.AdShowError
import app.news.NewsManager
import app.news.NewsPluginListener
import ads.interstitial3.InterstitialResponseReader as InterstitialFetchThread
import app.util2.DebugLog
import com.ixtenix.engine.EngineBinding
import com.ixtenix.promo.news.NewsPlugin

class InterstitialAdapter(
    private val engineBinding: EngineBinding,
) : InterstitialAdAdapter {

    /**
     * Replaced on every load; the inner listener reads this field when an event arrives, so events
     * reach the newest callback.
     */
    private var adapterProxyCallback: AdAdapterCallback? = null
    /**
     * Limits NewsManager creation to the first load on this adapter; later loads reuse the
     * instance, which keeps its first activity.
     */
    private var loaded = false

    override fun setup(activity: Activity) {
    }

    override fun load(activity: Activity, adapterProxyCallback: AdAdapterCallback) {
        this.adapterProxyCallback = adapterProxyCallback

        if (!loaded) {
            val adCallback = InterstitialAdCallback()
            NewsManager.instance = NewsManager(activity, adCallback)
            loaded = true
        }

        val newsManager = NewsManager.instance
        if (newsManager != null) {
            // The plugin is built from the NewsManager's stored activity, not the one passed to
            // this call.
            if (NewsManager.newsPlugin == null) {
                val plugin = NewsPlugin(newsManager.activity)
                NewsManager.newsPlugin = plugin
                plugin.initialize(null)
            }
            // Assumes initialize leaves interstitialNews set; either !! throws if it does not.
            val interstitialNews = NewsManager.newsPlugin!!.interstitialNews!!
            DebugLog.debug("NewsManager", "Fetch started for interstititals")
            // A ready promo skips fetching entirely and only signals readiness to the registered
            // plugin listener.
            if (interstitialNews.ready) {
                if (NewsManager.instance != null) {
                    NewsManager.pluginListener?.onToggle(true)
                }
            } else if (!interstitialNews.loading ||
                // a fetch that started over an hour ago may be restarted
                interstitialNews.lastUpdated <= System.currentTimeMillis() - 3600000L
            ) {
                // Stamping lastUpdated starts the one-hour window; a fetch marked loading 10
                // minutes ago is left alone, and one from 61 minutes ago is restarted.
                interstitialNews.loading = true
                interstitialNews.lastUpdated = System.currentTimeMillis()
                val url = interstitialNews.promoUrl
                // Without a promo URL nothing is fetched, and failure is reported through
                // NewsManager instead.
                if (!url.isNullOrEmpty()) {
                    InterstitialFetchThread(interstitialNews).start()
                } else {
                    DebugLog.debug("NewsManager", "Interstitial promo url null or empty")
                    NewsManager.onInterstitialFetchFailed()
                }
            }
        }
    }

    override fun show(activity: Activity) {
        adapterProxyCallback?.onAdWillShow()

        // The pause is undone by resumeEngine in onClicked and onHidden below.
        if (engineBinding.isUnityEngine()) {
            engineBinding.pauseEngine()
        }

        // With no NewsManager, which load creates, show does nothing after onAdWillShow.
        if (NewsManager.instance != null) {
            val plugin = NewsManager.newsPlugin!!
            DebugLog.debug("NewsPlugin", "openInterstitialNews")
            val interstitialNews = plugin.interstitialNews
            if (interstitialNews != null && interstitialNews.ready) {
                // When the plugin asks to defer, the show action is queued and the listener is
                // told onClosed at once.
                if (!plugin.shouldDeferShow()) {
                    val view = plugin.interstitialView
                    if (view != null) {
                        view.bind(plugin.interstitialNews)
                        view.show()
                    }
                    // Reached whether or not a view exists, so a missing view still finishes the
                    // show.
                    NewsManager.onInterstitialShowFinished()
                } else {
                    val deferredShow = plugin.deferredShow
                    deferredShow.action = plugin.showInterstitialAction
                    deferredShow.schedule()
                    NewsManager.pluginListener?.onClosed()
                }
            } else {
                NewsManager.onInterstitialShowFinished()
            }
        }
    }

    override fun clean() {
    }

    /**
     * Inner so it can reach adapterProxyCallback and engineBinding of the enclosing adapter.
     */
    private inner class InterstitialAdCallback : NewsPluginListener {

        /**
         * true maps to onAdLoaded; false becomes a load failure with SDK_INTERNAL_ERROR.
         */
        override fun onToggle(enabled: Boolean) {
            if (enabled) {
                adapterProxyCallback?.onAdLoaded()
            } else {
                adapterProxyCallback?.onAdLoadFailed(
                    AdLoadError(
                        AdErrorCode.SDK_INTERNAL_ERROR,
                        "Ad not ready to show"
                    )
                )
            }
        }

        /**
         * Forwarded as a load failure with code OTHER.
         */
        override fun onShown() {
            adapterProxyCallback?.onAdLoadFailed(
                AdLoadError(
                    AdErrorCode.OTHER,
                    "Ad failed to load"
                )
            )
        }

        /**
         * Forwarded to the proxy as onAdShown.
         */
        override fun onClosed() {
            adapterProxyCallback?.onAdShown()
        }

        /**
         * Forwarded as onAdClosed, then resumes a Unity engine paused by show.
         */
        override fun onClicked() {
            adapterProxyCallback?.onAdClosed()

            if (engineBinding.isUnityEngine()) {
                engineBinding.resumeEngine()
            }
        }

        /**
         * Forwarded to the proxy as onAdClicked.
         */
        override fun onReady() {
            adapterProxyCallback?.onAdClicked()
        }

        /**
         * Reports a show failure and resumes a Unity engine paused by show.
         */
        override fun onHidden() {
            adapterProxyCallback?.onAdShowFailed(
                AdShowError(
                    AdErrorCategory.OTHER,
                    "Ad failed to show",
                )
            )

            if (engineBinding.isUnityEngine()) {
                engineBinding.resumeEngine()
            }
        }
    }
}
