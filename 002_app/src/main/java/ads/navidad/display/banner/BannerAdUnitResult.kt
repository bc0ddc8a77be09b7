/*
 * Banner storage item exposing the adapter's load and display times; each getter casts the adapter
 * and throws if it is null.
 */
package ads.navidad.display.banner

import ads.navidad.display.BannerAdAdapter
import navidad.mediation.storage.AdStorageItem

internal class BannerAdUnitResult(
    adapter: BannerAdAdapter?
) : AdStorageItem(adapter) {

    val loadTimeMillis: Long
        get() = (adAdapter as BannerAdAdapter).getLoadTimeMillis()
    val displayTimeMillis: Long
        get() = (adAdapter as BannerAdAdapter).getDisplayTimeMillis()
}
