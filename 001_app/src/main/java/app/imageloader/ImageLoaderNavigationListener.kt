/*
 * Clears the memory and disk caches of the supplied image loader whenever navigation reports it
 * became invisible; a null loader or absent cache is skipped.
 */
package app.imageloader

import coil.ImageLoader
import com.ixtenix.felis.navigation.Navigation

class ImageLoaderNavigationListener(
    private val getImageLoader: () -> ImageLoader?
) : Navigation.VisibilityListener {

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible.not()) {
            // Clear both image loader caches
            getImageLoader()?.run {
                memoryCache?.clear()
                diskCache?.clear()
            }
        }
    }
}
