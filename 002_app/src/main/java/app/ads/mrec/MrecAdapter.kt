/*
 * Adds to AdAdapter a createView that returns a View for a container, plus destroy.
 */
package app.ads.mrec

import android.view.View
import app.ads.sdk.inventory.mediation.adapter.AdAdapter
import app.ads.sdk.inventory.mediation.adapter.AdViewContainer

interface MrecAdapter : AdAdapter {

    fun createView(container: AdViewContainer): View

    fun destroy()
}
