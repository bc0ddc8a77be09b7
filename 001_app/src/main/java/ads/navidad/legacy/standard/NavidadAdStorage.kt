/*
 * Best-rank display strategy over the banner result repository. BestRankDisplayPolicy creates one
 * on each lookup, and all ranking happens in the base class.
 */
package ads.navidad.legacy.standard

import app.ads.display.BestRankDisplayStrategy
import app.ads.result.AdResultRepository

internal class NavidadAdStorage(adStorageController: AdResultRepository<NavidadAdResult>) :
    BestRankDisplayStrategy<NavidadAdResult>(adStorageController)
