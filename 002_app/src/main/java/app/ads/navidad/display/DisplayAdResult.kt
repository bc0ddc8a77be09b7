/*
 * Storage item that wraps a nullable NavidDisplayAdapter for the display ad unit.
 */
package app.ads.navidad.display

import app.ads.navidad.banner.NavidDisplayAdapter
import navidad.mediation.storage.AdStorageItem

class DisplayAdResult(adapter: NavidDisplayAdapter?) : AdStorageItem<NavidDisplayAdapter>(adapter)
