/*
 * Extends the generic ad adapter with banner load and display timings, and with building the
 * banner container and the ad view.
 */
package ads.navidad.display

import android.content.Context
import android.view.View
import app.ads.api.type.BannerSize
import navidad.mediation.adapter.AdAdapter
import navidad.mediation.adapter.AdViewData

interface BannerAdAdapter : AdAdapter {
    fun getLoadTimeMillis(): Long
    fun getDisplayTimeMillis(): Long

    fun createAdContainer(context: Context): BannerSize
    fun createAdView(adViewData: AdViewData): View
}
