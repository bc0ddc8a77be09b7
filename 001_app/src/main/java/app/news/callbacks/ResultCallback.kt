/*
 * Single-method callback that hands an AppServices instance to handle.
 */
package app.news.callbacks

import mobile.ads.inventory.core.AppServices

interface ResultCallback {
    fun handle(newsServices: AppServices)
}
