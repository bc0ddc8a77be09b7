/*
 * Contract for a banner ad that is set up with a Context through Loadable, then loaded or reloaded
 * by ad id, faded, placed in layouts or hidden.
 */
package com.app.banner

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.loader.Loadable

interface BannerAdView: Loadable<Context> {
    fun loadAd(adId: String, width: Int?, height: Int?)
    fun reloadAd(adId: String, width: Int?, height: Int?)
    fun setOpacity(opacity: Float)
    fun addToLayout(context: Context, containerLayout: ViewGroup, constraintLayout: ConstraintLayout)
    fun hide()
}
