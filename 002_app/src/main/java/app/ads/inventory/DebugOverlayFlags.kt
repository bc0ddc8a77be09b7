/*
 * Process-wide shared state: overlay visibility, initially false, and an optional debug config,
 * initially null.
 */
package app.ads.inventory

import app.debug.ui.SharedValue
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug

object DebugOverlayFlags {
	val overlayVisibility = SharedValue(false)
	val debugConfig = SharedValue<O7AdsNavidadDebug?>(null)
}
