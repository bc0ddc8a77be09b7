/*
 * Adapter contract for banners that can build a View for a show callback and be released.
 */
package ads.banner2

import android.view.View
import app.ads.adapter.AdAdapter
import app.ads.adapter.AdAdapterShowCallback

interface BannerAd : AdAdapter {

    fun createView(callback: AdAdapterShowCallback): View?
    fun release()
}
