/*
 * Forwards the engine's ad requests to the inventory host and reports results back to the engine
 * as named native messages through engineMessenger. The billingBinding paid flag and
 * context.isChinaBuild() together decide whether interstitials load, whether the banner shows and
 * what isAdsEnabled returns. A paid-user listener registered in init hides the banner once a user
 * becomes paid.
 */
package app.bridge.inventory

import android.content.Context
import android.graphics.Rect
import android.widget.RelativeLayout
import analytics.Analytics
import app.analytics.dispatch.EventSink
import analytics.event.types.RewardedVideoViewEvent
import app.interstitial.InterstitialAdapterFactory
import app.inventory.InventoryHost
import app.util.isChinaBuild
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.inventory.InventoryResult
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.inventory.banner.Banner
import felis.billing.impl.BillingFacade
import java.util.concurrent.atomic.AtomicBoolean

class FelisInventory(
    private val inventory: InventoryHost,
    private val bannerHostContainer: RelativeLayout,
    private val engineMessenger: EngineMessenger,
    private val billingBinding: BillingBinding,
    private val analytics: EventSink,
    interstitialCrosspromoFactory: InterstitialAdapterFactory,
    private val context: Context,
    override val promoNewsBinding: InventoryBinding.PromoNewsBinding
) : InventoryBinding {
    private val logTag = "FelisInventoryBinding"
    /**
     * Set before the banner is shown or hidden, so it holds the requested state even when
     * inventory.banner is null and nothing is displayed.
     */
    private val bannerVisible = AtomicBoolean()

    init {
        // Consent follows every paid change, but only a change to paid hides the banner and
        // notifies the engine; a change back to unpaid does not show it again.
        BillingFacade.addOnPaidUserChangedListener { paid: Boolean ->
            inventory.setConsent(paid)

            if (paid && !context.isChinaBuild()) {
                setBannerAdVisible(false)

                // paid is true inside this branch, so the data sent is always the string "false".
                engineMessenger.sendNativeMessage(
                    "_OnAdsEnabled",
                    (!paid).toString()
                )
            }
        }

        inventory.adsController.registerAdapter(interstitialCrosspromoFactory)
    }

    override fun isAdsEnabled(): Boolean {
        // For example, a loaded inventory with a paid user gives false unless isChinaBuild() is
        // true.
        return inventory.isLoaded && (!billingBinding.isPaidUser || context.isChinaBuild())
    }

    override fun isBannerAdVisible(): Boolean {
        return bannerVisible.get()
    }

    override fun loadRewardedAd() {
        Analytics.log(logTag, "loadRewardedAd")

        // Unlike interstitials, rewarded loads are not gated by paid status.
        inventory.rewarded?.load({
            engineMessenger.sendMessage(methodName = "_OnRewardedAdLoaded")
        })
    }

    override fun loadInterstitialAd() {
        Analytics.log(logTag, "loadInterstitialAd")

        if (!billingBinding.isPaidUser || context.isChinaBuild()) {
            inventory.interstitial?.load({
                engineMessenger.sendMessage(methodName = "_OnInterstitialAdLoaded")
            })
        }
    }

    override fun showRewardedAd() {
        Analytics.log(logTag, "showRewardedAd")

        // The callback given providerId and result reports success with that result and tracks a
        // RewardedVideoViewEvent. The callback given only providerId sends _NativeDialogCancelled,
        // then reports an error with result false.
        inventory.rewarded?.show(
            {},
            { providerId: String, result: Boolean ->
                engineMessenger.sendNativeMessage(
                    "_OnRewardedAdClosed",
                    InventoryResult("success", providerId, result).toJsonString()
                )

                analytics.trackExternalEvent(RewardedVideoViewEvent())
            },
            { providerId: String ->
                engineMessenger.sendMessage(methodName = "_NativeDialogCancelled")
                engineMessenger.sendNativeMessage(
                    "_OnRewardedAdClosed",
                    InventoryResult("error", providerId, false).toJsonString()
                )
            }
        )
    }

    override fun showInterstitialAd() {
        Analytics.log(logTag, "showInterstitialAd")

        // Same flow as showRewardedAd, but the closed payload has no result flag and no analytics
        // event is tracked.
        inventory.interstitial?.show(
            {},
            { providerId: String, result: Boolean ->
                engineMessenger.sendNativeMessage(
                    "_OnInterstitialAdClosed",
                    InventoryResult("success", providerId).toJsonString()
                )
            },
            { providerId: String ->
                engineMessenger.sendMessage(methodName = "_NativeDialogCancelled")
                engineMessenger.sendNativeMessage(
                    "_OnInterstitialAdClosed",
                    InventoryResult("error", providerId).toJsonString()
                )
            }
        )
    }

    override fun setBannerAdVisible(visible: Boolean) {
        // A request to show for a paid user, when isChinaBuild() is false, falls through to the
        // hide branch.
        if (visible && (!billingBinding.isPaidUser || context.isChinaBuild())) {
            bannerVisible.set(true)

            // Bounds go to the engine as height, then width; for example, top 1800 and bottom 1950
            // sends "150".
            inventory.banner?.show(
                bannerHostContainer,
                { rect: Rect ->
                    engineMessenger.sendNativeMessage(
                        "_SetBannerAdHeight",
                        (rect.bottom - rect.top).toString()
                    )

                    engineMessenger.sendNativeMessage(
                        "_SetBannerAdWidth",
                        (rect.right - rect.left).toString()
                    )
                },
                { engineMessenger.sendMessage(methodName = "_OnOfflineBannerAdClicked") }
            )
        } else {
            bannerVisible.set(false)

            inventory.banner?.hide()
        }
    }

    override fun setBannerAdPosition(placement: Int) {
        // placement indexes Banner.Placement.entries, so 0 picks the first entry and an
        // out-of-range value throws IndexOutOfBoundsException.
        inventory.banner?.setAlignment(Banner.Placement.entries[placement])
    }

    override fun startFetchingNativeAd(placementId: String, extras: String) {
    }

    override fun onNativeAdLoadFail(placementId: String, extras: String, error: String) {
    }

    override fun onNativeAdShow(placementId: String, extras: String) {
    }

    override fun onNativeAdClick(placementId: String, extras: String) {
    }

    override fun onNativeAdHide(placementId: String, extras: String, reason: String) {
    }
}
