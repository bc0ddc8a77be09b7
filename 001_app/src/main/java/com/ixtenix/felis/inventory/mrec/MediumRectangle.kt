package com.ixtenix.felis.inventory.mrec

import android.view.ViewGroup

/**
 * Renders medium rectangle ad.
 */
interface MediumRectangle {

    /**
     * Loads MREC.
     * @param onReceivedMrec will be called once MREC has finished loading and is ready to be shown.
     * @param onFailedMrec will be called if fetching MREC has failed.
     */
    fun load(onReceivedMrec: () -> Unit = {}, onFailedMrec: () -> Unit = {})

    /**
     * Displays MREC.
     *
     * @param onDisplay will be called once MREC has been shown to the user. */
    fun show(targetContainer: ViewGroup, onDisplay: () -> Unit = {})

}
