/*
 * Tracks the device's boot moment in wall-clock terms to spot manual clock changes, and keeps the
 * results of server time syncs. Each value is a field cached from DeviceTimeStorage, and every
 * setter also writes it to storage. When the remote config fetch state becomes Idle, a
 * DeviceTimeSyncJob is launched on the given scope and works through the internal members. After
 * bindLifecycle, each resume compares the boot moment with the stored one.
 */
package com.ixtenix.felis.core.time

import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.analytics.dispatch.EventSink
import app.remote.config.model.FetchState
import app.device.time.DeviceTimeChangedEvent
import app.device.time.DeviceTimeStorage
import app.device.time.DeviceTimeSyncJob
import app.device.time.isClockSynced
import app.device.time.localSyncDeltaTime
import app.device.time.TimeChangeObserver
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class DeviceTimeImpl(
    repository: DeviceTimeStorage,
    private val analytics: EventSink,
    internal val config: Config,
    private val scope: CoroutineScope
): TimeChangeObserver, DefaultLifecycleObserver {

    private val currentTime = repository
    // Stored values are read once at creation; only the local delta is kept in use
    private var uploadedServerTimeCached = repository.serverDeltaTime
    private var deviceTime: Long = currentTime.localDeltaTime
    private var localSyncTimeCached = repository.localSyncDeltaTime
    private var clockSyncedCached = repository.isClockSynced

    init {
        // A stored zero means nothing was saved yet, so the current boot moment is stored.
        // Otherwise the stored value is kept, and the next resume compares against it.
        if (currentTime.localDeltaTime == 0L) {
            setDeviceTime(deviceTimeNow)
        }
    }

    /**
     * A new session restarts tracking from now and clears all three sync results, so results from
     * an earlier sync are not reused.
     */
    override fun onSessionStarted() {
        setDeviceTime(deviceTimeNow)
        dtSync = 0L
        dtLocalSync = 0L
        currentTimeSynced = false
    }

    /**
     * This stays constant while the clock runs normally, because both terms grow together. It
     * shifts only when the wall clock is set. Example: wall 1,000,000 minus uptime 400,000 gives
     * 600,000.
     */
    private val deviceTimeNow: Long
        get() = System.currentTimeMillis() - SystemClock.elapsedRealtime()


    override
    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    /**
     * The sync results that DeviceTimeSyncJob writes: the device-to-server offset, the local delta
     * at the moment of the sync and whether a server time was had; each is kept and stored.
     */
    internal var dtSync: Long
        get() = uploadedServerTimeCached
        set(value) {
            uploadedServerTimeCached = value
            currentTime.serverDeltaTime = value
        }

    internal var dtLocalSync: Long
        get() = localSyncTimeCached
        set(value) {
            localSyncTimeCached = value
            currentTime.localSyncDeltaTime = value
        }

    internal var currentTimeSynced: Boolean
        get() = clockSyncedCached
        set(value) {
            clockSyncedCached = value
            currentTime.isClockSynced = value
        }

    /** The local delta (boot moment in wall-clock terms) measured now. */
    internal fun currentTime(): Long = deviceTimeNow

    private fun setDeviceTime(time: Long) {
        deviceTime = time
        currentTime.localDeltaTime = time
    }

    override fun onChanged(fetchState: FetchState?) {
        when (fetchState) {
            is FetchState.Idle -> {
                // Each Idle notification starts a separate job. Every other state, including null,
                // is ignored.
                scope.launch {
                    DeviceTimeSyncJob(this@DeviceTimeImpl).sync()
                }
            }
            else -> return
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        val now = deviceTimeNow
        val difference = now - deviceTime
        // Shifts of 200 ms or less are treated as jitter. Example: setting the clock forward one
        // minute gives a difference of 60,000, which is stored and reported. Setting it back gives
        // a negative value.
        if (abs(difference) > 200) {
            setDeviceTime(now)
            analytics.trackEvent(DeviceTimeChangedEvent(difference))
        }
    }
}
