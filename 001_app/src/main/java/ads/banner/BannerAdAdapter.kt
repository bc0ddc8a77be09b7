/*
 * Declares the banner adapter contract: on top of AdAdapter it exposes load and expiry times and
 * builds or inflates the banner view.
 */
package ads.banner

import android.content.Context
import android.view.View
import app.ads.adapter.AdAdapter
import app.ads.adapter.AdAdapterShowCallback
import app.ads.type.BannerMode

interface BannerAdAdapter : AdAdapter {
    val loadTime: Long
    val expireTime: Long

    fun createBannerView(context: Context): BannerMode
    fun inflateView(callback: AdAdapterShowCallback): View?
}
