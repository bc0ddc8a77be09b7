/*
 * Result record pairing one NavidadAdAdapter with the state tracked by AdUnitResult.
 */
package ads.navidad.legacy.standard

import app.ads.result.AdUnitResult
import ads.navidad.legacy.NavidadAdAdapter

class NavidadAdResult(adAdapter: NavidadAdAdapter) :
    AdUnitResult<NavidadAdAdapter>(adAdapter)
