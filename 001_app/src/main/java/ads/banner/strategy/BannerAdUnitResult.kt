/*
 * Banner result that reads load and expiry times by casting its adapter to BannerAdAdapter.
 */
package ads.banner.strategy

import ads.banner.BannerAdAdapter
import app.ads.result.AdUnitResult

class BannerAdUnitResult(
	adapter: BannerAdAdapter?
) : AdUnitResult<BannerAdAdapter>(adapter) {

	fun getLoadTime() = (adAdapter as BannerAdAdapter).loadTime

	fun getExpireTime() = (adAdapter as BannerAdAdapter).expireTime
}
