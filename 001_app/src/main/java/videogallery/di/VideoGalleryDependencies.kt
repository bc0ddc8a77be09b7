/*
 * Lists the config, gallery factory, tracker and coroutine scope that video gallery code receives.
 * These match AvailabilityObserver's inputs apart from the activity and the listener.
 */
package videogallery.di

import videogallery.core.VideoGalleryFactory
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import kotlinx.coroutines.CoroutineScope

interface VideoGalleryDependencies {

    val config: Config

    val videoGalleryFactory: VideoGalleryFactory

    val tracker: VideoGalleryTracker

    val scope: CoroutineScope
}
