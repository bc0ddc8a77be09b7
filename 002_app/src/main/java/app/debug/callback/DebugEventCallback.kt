/*
 * Single-method contract for code that is handed an AppServices instance.
 */
package app.debug.callback

import app.ads.inventory.AppServices

interface DebugEventCallback {
    fun handle(services: AppServices)
}
