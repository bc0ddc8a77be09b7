/*
 * Ad unit result holding a display adapter that may be null.
 */
package app.ads.navidad.display.strategy

import app.ads.result.AdUnitResult
import sdk.inventory.ads.core.formats.display.DisplayAdapter

class DisplayedAdUnitResult(adUnit: DisplayAdapter?) : AdUnitResult<DisplayAdapter>(adUnit)
