/*
 * Sends the base class's start and stop requests to the inventory's TtfTv banner calls, adding the
 * activity on start.
 */
package app.inventory.banner

import android.app.Activity
import android.view.ViewGroup
import app.ads.api.AdCallback
import app.ads.api.AdsFacade
import app.environment.AppInfo
import com.ixtenix.felis.inventory.banner.Banner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Banner that passes show and hide calls to the TtfTv banners of the inventory,
 * supplying the activity.
 */
class TtftvBanner(
    scope: CoroutineScope,
    mainDispatcher: CoroutineDispatcher,
    private val inventory: AdsFacade?,
    private val activity: Activity,
    environmentInfo: AppInfo,
) : BannerBase(scope, mainDispatcher, inventory, environmentInfo) {

    /**
     * The inventory field is the same instance the constructor hands to the base, which calls this
     * only when it is non-null.
     */
    override fun startBanner(inventory: AdsFacade, container: ViewGroup, callback: AdCallback): Unit? =
        this@TtftvBanner.inventory?.startTtftvBanners(
            activity,
            container,
            callback
        )

    /**
     * Returns null instead of calling anything if the inventory is null.
     */
    override fun stopBanner(inventory: AdsFacade): Unit? =
        this@TtftvBanner.inventory?.stopTtftvBanners()

    override fun moveTo(to: Banner.Position) {
        return
    }
}
