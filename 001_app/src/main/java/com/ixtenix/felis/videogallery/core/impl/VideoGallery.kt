package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import app.util.navigationOf
import app.navigation.NavigationTarget

interface VideoGallery {
    fun canHandle(url: String): Boolean
    fun open(url: String, videoId: String? = null)

    /**
     * Check if application is able to open this type of destinations
     *
     * @param target to open
     * @param activity used to open the link
     * @return true, if application is able to open this destination,
     *  false otherwise
     */
    fun isDestinationReachable(
        target: NavigationTarget,
        activity: FragmentActivity,
    ): Boolean {
        // The default answer is whatever tryNavigate returns for this activity's navigation, so
        // reachability follows the navigator rather than this interface.
        return activity.navigationOf().tryNavigate(target)
    }
}
