/*
 * Bundles the tracker, config, gallery factory and coroutine scope that FelisVideoGallery reads
 * through one lazily built instance.
 */
package app.videogallery.di

import app.videogallery.impl.VideoGalleryFactory
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import kotlinx.coroutines.CoroutineScope

internal interface VideoGalleryDependencies {

    val tracker: VideoGalleryTracker

    val config: Config

    val factory: VideoGalleryFactory

    val scope: CoroutineScope
}
