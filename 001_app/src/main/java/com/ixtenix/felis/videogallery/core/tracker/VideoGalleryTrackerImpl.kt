/*
 * Tracks a visit to the video gallery for analytics. onVideoStarted opens a session and sends an
 * enter event. onScreenOpen and onVideoSelected send screen events and finish events while the
 * visit goes on. onResumed closes the session with an exit event and clears everything stored. For
 * entries that are not Youtube, onPause saves the sequence number and the session, video, ad and
 * screen models to storage. observeLifecycle reloads them and at once calls onResumed, so a
 * session saved before the process stopped is closed when tracking starts again.
 */
package com.ixtenix.felis.videogallery.core.tracker

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.analytics.dispatch.EventSink
import analytics.event.AnalyticsEvent
import app.json.JsonSerializer
import app.sdk.core.diagnostics.logging.felisLogger
import app.videogallery.tracker.VideoGalleryEnterEvent
import app.videogallery.tracker.VideoGalleryExitEvent
import app.videogallery.tracker.VideoGalleryScreenOpenEvent
import app.videogallery.tracker.VideoGalleryStorage
import app.videogallery.tracker.VideoGalleryStorage.StorageKey
import app.util.sendEventIfEnabled as dispatchIfAllowed
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryEvents.Finish
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryEvents.Finish.FinishData
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Screen
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video
import dagger.Lazy
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.VideoGalleryCoreHolder

public class VideoGalleryTrackerImpl(
    private val analytics: EventSink,
    private val config: Config,
    private val jsonParser: JsonSerializer,
    private val storage: VideoGalleryStorage,
    private val scope: Lazy<CoroutineScope>,
) : VideoGalleryTracker, DefaultLifecycleObserver {

    /**
     * Raised only in onVideoStarted. It is saved in onPause and onResumed, so it keeps counting
     * entries across restarts.
     */
    private var sequenceNumber = 0L
    private var session: Session? = null
    private var screen: Screen? = null
    private var video: Video? = null
    private var ads: Ads? = null
    private var entryType: VideoGalleryTracker.PlayerType? = null

    private var adsPending = false

    init {
        @Suppress("UNUSED_VARIABLE")
        val selectionSource = VideoGalleryTracker.SelectionSource.PlayButton
    }

    override fun onScreenOpen(currentScreen: VideoGalleryTracker.Screen, source: String?) {
        // Accumulating first makes screenElapsedTime include the time up to this call on the
        // screen being left.
        screen?.accumulateElapsedTime()
        val previousScreen = screen?.current
        val screenElapsedTime = screen?.elapsedTime
        // Leaving the player ends the current video with SwitchScreen, if that video started and
        // has not finished yet.
        if (previousScreen == VideoGalleryTracker.Screen.Player) {
            sendFinishEvent(VideoGalleryTracker.EndReason.SwitchScreen)
            video?.playing = false
        }

        val event = VideoGalleryScreenOpenEvent(
            screenElapsedTime,
            previousScreen?.name,
            currentScreen.name,
            sequenceNumber
        )
        sendEvent(event)
        screen = Screen(currentScreen, previousScreen)
    }

    override fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
        // Falls back to 0 when no sequence has been stored.
        sequenceNumber = storage.load<Long>(StorageKey.Sequence) ?: 0

        session = storage.load(StorageKey.Session)
        video = storage.load(StorageKey.Video)
        ads = storage.load(StorageKey.Ad)
        screen = storage.load(StorageKey.Screen)

        // If a session was reloaded from storage, this sends its exit event now. If nothing was
        // stored, session is null and onResumed returns at once.
        onResumed()
    }

    override fun onResumed() {
        // With no session there is no open visit, so nothing is sent or cleared.
        if (session == null) return

        felisLogger().log(VideoGalleryCoreHolder.core, "Video gallery exited")
        // Timers are accumulated before the exit and finish events read their elapsed times.
        ads?.accumulateElapsedTime()
        screen?.accumulateElapsedTime()
        session?.accumulateElapsedTime()

        if (screen?.current == VideoGalleryTracker.Screen.Player) {
            sendFinishEvent(VideoGalleryTracker.EndReason.Exit)
        }

        sendEvent(
            VideoGalleryExitEvent(
                session?.elapsedTime ?: 0L,
                session?.uniqueVideos?.size.toString(),
                session?.completedVideos.toString(),
                sequenceNumber,
                session?.totalPlayTime ?: 0L
            )
        )
        // Removing the saved models stops the next observeLifecycle from sending the same exit
        // again. The sequence number is saved so the next entry continues from it.
        val preferencesEditor = storage.preferences.edit()
        preferencesEditor.remove(StorageKey.Session.key)
        preferencesEditor.remove(StorageKey.Video.key)
        preferencesEditor.remove(StorageKey.Ad.key)
        preferencesEditor.remove(StorageKey.Screen.key)
        preferencesEditor.apply()
        storage.save(sequenceNumber)

        session = null
        screen = null
        video = null
        ads = null
        // A null entryType makes onPause and onResume do nothing until the next onVideoStarted.
        entryType = null
    }

    override fun onVideoStarted(source: String?, type: VideoGalleryTracker.PlayerType, url: String) {
        felisLogger().log(
            VideoGalleryCoreHolder.core,
            "Video gallery entered, source: '$source', type: '$type', url: '$url'"
        )
        entryType = type

        // The count is read from storage, not from memory. A stored 4 gives 5; no stored value
        // gives 1.
        sequenceNumber = (storage.load<Long>(StorageKey.Sequence) ?: 0L) + 1L

        sendEvent(
            VideoGalleryEnterEvent(
                source,
                url,
                sequenceNumber
            )
        )

        session = Session(source = source, url = url)
        if (url.contains("appinternal://videogallery/jw/player")) {
            URI(url).path.split("/").let { path ->
                when (path.size) {
                    5 -> {
                        video = Video(
                            videoId = path[3]
                        )
                        ads = Ads()
                    }
                    4 -> {
                        video = Video()
                        ads = Ads()
                    }
                    else -> Unit
                }
            }
        }
    }

    override fun onVideoSelected(
        videoId: String,
        selectionSource: VideoGalleryTracker.SelectionSource,
        title: String?
    ) {
        // The previous video is finished with NewVideoStart before it is replaced. This does
        // nothing if that video never started or has already finished.
        sendFinishEvent(VideoGalleryTracker.EndReason.NewVideoStart)
        video = Video(
            videoId = videoId,
            title = title,
        )
        ads = Ads()
    }

    private fun sendEvent(event: AnalyticsEvent) {
        // The scope is fetched on each send. The caller does not wait for the dispatch to finish.
        scope.get().launch {
            dispatchIfAllowed(analytics, config, event)
        }
    }

    private fun sendFinishEvent(reason: VideoGalleryTracker.EndReason) {
        video?.let { video ->
            if (!video.started || video.finished) return

            video.accumulateElapsedTime()
            // A missing videoId is sent as an empty string.
            val event = Finish(
                totalVideoPlayTime = video.elapsedTime,
                endReason = reason.label,
                videoId = video.videoId.orEmpty(),
                vgSequenceNumber = sequenceNumber,
                videoDuration = video.watchedSeconds,
                completed = (reason == VideoGalleryTracker.EndReason.Complete).toString(),
                jsonParser.toJsonClass(
                    FinishData::class.java,
                    FinishData(
                        preRolls = ads?.preRoll?.compareTo(false)?.toLong() ?: 0,
                        midRolls = ads?.midRolls ?: 0,
                        postRoll = ads?.postRoll?.compareTo(false)?.toLong() ?: 0,
                        uniqueVideoSecondsPlayed = video.playedSegments.size.toLong()
                    )
                )
            )
            sendEvent(event)
            // Marking the video finished makes later calls, for example from onResumed or
            // onScreenOpen, skip it.
            video.finished = true
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        val type = entryType
        // Only non-Youtube entries save state on pause.
        if (type == null || type == VideoGalleryTracker.PlayerType.Youtube) return

        if (!adsPending) {
            ads?.accumulateElapsedTime()
        }
        screen?.accumulateElapsedTime()
        session?.accumulateElapsedTime()
        // Everything is saved so that observeLifecycle can rebuild the session after the process
        // restarts.
        storage.save(sequenceNumber)
        storage.save(session)
        storage.save(video)
        storage.save(ads)
        storage.save(screen)
    }

    override fun onResume(owner: LifecycleOwner) {
        val type = entryType
        if (type == null || type == VideoGalleryTracker.PlayerType.Youtube) return

        // These resets run only for tracked non-Youtube entries, the same entries onPause saves.
        session?.resetStartTime()
        screen?.resetStartTime()
        ads?.resetStartTime()

        if (adsPending) {
            adsPending = false
        }
    }
}
