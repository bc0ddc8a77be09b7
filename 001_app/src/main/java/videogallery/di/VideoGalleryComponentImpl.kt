/*
 * Wires the video gallery's objects by hand from the network component. Each provider is wrapped
 * in DoubleCheck.provider, so each object is built on its first get and then reused. The
 * preferences feed the storage. The storage and a lazily made main-dispatcher scope feed the
 * tracker, and the tracker feeds the factory. The overriding getters at the end hand out those
 * single instances.
 */
package videogallery.di

import android.content.Context
import android.content.SharedPreferences
import app.di.providers.CoroutineModule
import app.model.ApplicationSettings
import app.model.NetworkComponent
import app.videogallery.tracker.VideoGalleryStorage
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTrackerImpl
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import videogallery.core.VideoGalleryFactory

/**
 * The video gallery's graph over the network component, in the style of the generated
 * components: the gallery preferences, their storage, one tracker and the gallery factory over it,
 * with a main-thread scope, as the galleries open screens.
 */
class VideoGalleryComponentImpl(private val networkComponent: NetworkComponent) : VideoGalleryDependencies {

    private val scopeProvider: Provider<CoroutineScope> = DoubleCheck.provider(Provider {
        CoroutineModule.createScope(CoroutineModule.createMainDispatcher())
    })
    /**
     * The context comes from casting the network component to ApplicationSettings. A component
     * that is not one throws ClassCastException, and a null context throws at the !! on the first
     * get.
     */
    private val sharedPreferencesProvider: Provider<SharedPreferences> = DoubleCheck.provider(
        SharedPreferencesProvider(Provider<Context> { (networkComponent as ApplicationSettings).context!! })
    )
    private val storageProvider: Provider<VideoGalleryStorage> = DoubleCheck.provider(Provider {
        VideoGalleryStorage(sharedPreferencesProvider.get(), networkComponent.jsonParser)
    })
    private val trackerProvider: Provider<VideoGalleryTracker> = DoubleCheck.provider(Provider<VideoGalleryTracker> {
        // The scope is passed through DoubleCheck.lazy, so it is only created when the tracker
        // first asks for it. It is the same instance that the scope getter returns.
        VideoGalleryTrackerImpl(networkComponent.analytics, networkComponent.config, networkComponent.jsonParser,
            storageProvider.get(), DoubleCheck.lazy(scopeProvider))
    })
    private val factoryProvider: Provider<VideoGalleryFactory> = DoubleCheck.provider(Provider {
        VideoGalleryFactory(trackerProvider.get(), networkComponent.session)
    })

    override val config: Config get() = networkComponent.config
    override val videoGalleryFactory: VideoGalleryFactory get() = factoryProvider.get()
    override val tracker: VideoGalleryTracker get() = trackerProvider.get()
    override val scope: CoroutineScope get() = scopeProvider.get()
}
