/*
 * Banner container tied to one activity: banners start and stop through the ad controller using
 * that activity, and alignment requests do nothing.
 */
package app.banner

import android.app.Activity
import android.view.ViewGroup
import ads.callback.AdController
import ads.callback.AdEventListener
import app.platform.info.AppSettings
import com.ixtenix.felis.inventory.banner.Banner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

internal class ActivityBanner(
    scope: CoroutineScope,
    mainDispatcher: CoroutineDispatcher,
    private val adProvider: AdController?,
    private val activity: Activity,
    environmentInfo: AppSettings
) : BannerContainer(scope, mainDispatcher, adProvider, environmentInfo) {

    override fun setAlignment(to: Banner.Placement) {
        // NoOp ..
    }


    /**
     * The call goes to the controller passed to the constructor. When that controller is null,
     * this returns null and no banner starts.
     */
    override fun AdController.startBanners(container: ViewGroup, callback: AdEventListener): Unit? =
        adProvider?.startTtftvBanners(activity, container, callback)

    override fun AdController.stopBanners(): Unit? = adProvider?.stopTtftvBanners()
}
