/*
 * Connects the engine's ad requests to the inventory holder's interstitial, rewarded video and
 * banner units, and reports each outcome back to the engine as messages through the engine
 * messenger. Interstitials and the banner are served unless the user is paid, and
 * AppUtils.isChinaBuild(context) overrides the paid check in both. Banner visibility is tracked in
 * an atomic flag that is set alongside each show or hide call. At construction, a paid-user
 * listener is registered so that becoming paid hides the banner and tells the engine that ads are
 * off, and the cross-promotion factory is handed to the ad bundle.
 */
package app.engine.inventory

import android.content.Context
import android.widget.RelativeLayout
import app.analytics.Analytics
import analytics.event.types.RewardedVideoViewEvent
import app.billing.BillingDelegate
import app.inventory.InventoryHolder
import app.logging2.ErrorReporting
import app.utils.AppUtils
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.inventory.InventoryResult
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.inventory.banner.Banner
import interstitial.adapter.InterstitialAdapterFactory
import java.util.concurrent.atomic.AtomicBoolean

class FelisInventoryBinding(
    private val inventory: InventoryHolder,
    private val bannerHostContainer: RelativeLayout,
    private val engineMessenger: EngineMessenger,
    private val billingBinding: BillingBinding,
    private val analytics: Analytics,
    interstitialCrosspromoFactory: InterstitialAdapterFactory,
    private val context: Context,
    private val promoNewsBinding: InventoryBinding.PromoNewsBinding
) : InventoryBinding {

    private val logTag = "FelisInventoryBinding"

    /**
     * Holds the last requested state and is set before the show or hide call, so it reflects the
     * request, not a callback from the banner.
     */
    private val bannerVisible = AtomicBoolean()

    override fun getPromoNewsBinding() = promoNewsBinding

    override fun onNativeAdClick(placementId: String, viewGroupID: String) {
    }

    override fun onNativeAdShow(placementId: String, viewGroupID: String) {
    }

    override fun onNativeAdHide(placementId: String, viewGroupID: String, aniId: String) {
    }

    override fun onNativeAdLoadFail(placementId: String, viewGroupID: String, aniId: String) {
    }

    override fun startFetchingNativeAd(placementId: String, viewGroupID: String) {
    }

    /**
     * The inventory must also be ready, and a paid user still gets ads when
     * AppUtils.isChinaBuild(context) is true.
     */
    override fun isAdsEnabled() = inventory.isReady &&
            (!billingBinding.isPaidUser() || AppUtils.isChinaBuild(context))

    override fun isBannerAdVisible(): Boolean = bannerVisible.get()

    override fun loadInterstitialAd() {
        ErrorReporting.logBreadcrumb(logTag, "loadInterstitialAd")
        if (!billingBinding.isPaidUser() || AppUtils.isChinaBuild(context)) {
            // The interstitial is nullable; when it is null, nothing loads and the engine never
            // receives _OnInterstitialAdLoaded.
            inventory.interstitial?.load({
                engineMessenger.sendMessage(methodName = "_OnInterstitialAdLoaded")
            })
        }
    }

    override fun loadRewardedAd() {
        ErrorReporting.logBreadcrumb(logTag, "loadRewardedAd")
        // Unlike interstitials, rewarded video loads without the paid-user check.
        inventory.video?.load({
            engineMessenger.sendMessage(methodName = "_OnRewardedAdLoaded")
        })
    }

    override fun setBannerAdPosition(position: Int) {
        // position is an ordinal of Banner.Position; a value outside its range throws
        // ArrayIndexOutOfBoundsException.
        inventory.banner.setPosition(Banner.Position.values()[position])
    }

    override fun setBannerAdVisible(state: Boolean) {
        // A show request from a paid user outside a China build falls into the else branch and
        // hides the banner instead.
        if (state && (!billingBinding.isPaidUser() || AppUtils.isChinaBuild(context))) {
            bannerVisible.set(true)
            inventory.banner.show(bannerHostContainer, {
                // Size comes from the callback's bounds, e.g. top 1800 and bottom 1950 give a
                // height of 150.
                engineMessenger.sendNativeInterfaceMessage("_SetBannerAdHeight", (it.bottom - it.top).toString())
                engineMessenger.sendNativeInterfaceMessage("_SetBannerAdWidth", (it.right - it.left).toString())
            }, {
                engineMessenger.sendMessage(methodName = "_OnOfflineBannerAdClicked")
            })
        } else {
            bannerVisible.set(false)
            inventory.banner.hide()
        }
    }

    override fun showInterstitialAd() {
        ErrorReporting.logBreadcrumb(logTag, "showInterstitialAd")
        // A failed show sends _NativeDialogCancelled first and then the same closed message as
        // success, but with error status, so the engine gets a close event on both paths.
        inventory.interstitial?.show(
            onClosed = { providerId, _ ->
                engineMessenger.sendNativeInterfaceMessage(
                    "_OnInterstitialAdClosed",
                    InventoryResult("success", providerId).toJsonString()
                )
            },
            onFailed = { providerId ->
                engineMessenger.sendMessage(methodName = "_NativeDialogCancelled")
                engineMessenger.sendNativeInterfaceMessage(
                    "_OnInterstitialAdClosed",
                    InventoryResult("error", providerId).toJsonString()
                )
            }
        )
    }

    override fun showRewardedAd() {
        ErrorReporting.logBreadcrumb(logTag, "showRewardedAd")
        // The view event goes to analytics only on the closed path, whether or not a reward was
        // granted; a failure reports rewarded as false.
        inventory.video?.show(
            onClosed = { providerId, rewarded ->
                engineMessenger.sendNativeInterfaceMessage(
                    "_OnRewardedAdClosed",
                    InventoryResult("success", providerId, rewarded).toJsonString()
                )
                analytics.logExternalEvent(RewardedVideoViewEvent())
            },
            onFailed = { providerId ->
                engineMessenger.sendMessage(methodName = "_NativeDialogCancelled")
                engineMessenger.sendNativeInterfaceMessage(
                    "_OnRewardedAdClosed",
                    InventoryResult("error", providerId, false).toJsonString()
                )
            }
        )
    }

    init {
        // The inventory is told of every change, including a change back to unpaid, which does not
        // show the banner again.
        BillingDelegate.getInstance().addOnPaidUserChangedListener { isPaidUser ->
            inventory.onPaidUserChanged(isPaidUser)
            // Only China builds skip the hide after a purchase; since isPaidUser is true here, the
            // message always carries "false".
            if (isPaidUser && !AppUtils.isChinaBuild(context)) {
                setBannerAdVisible(false)
                engineMessenger.sendNativeInterfaceMessage("_OnAdsEnabled", (!isPaidUser).toString())
            }
        }
        inventory.adBundle.setCrosspromoFactory(interstitialCrosspromoFactory)
    }
}
