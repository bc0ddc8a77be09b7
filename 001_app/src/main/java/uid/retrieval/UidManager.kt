package uid.retrieval

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.analytics.dispatch.EventSink
import app.uid.event.UidChanged
import app.uid.provider.LocalFileUidProvider
import app.uid.provider.PreferencesUidStore
import app.uid.provider.UidProvider as UidRetrieveProvider
import app.signing.addSynchronized
import app.signing.forEachSynchronized
import uid.retrieval.UidProvider.UidListener
import felis.logging.LoggerHolder
import com.ixtenix.felis.core.info.uid.share.LocalUidFileProviderActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UidManager internal constructor(
    private val retrieveChain: dagger.Lazy<Array<UidRetrieveProvider>>,
    private val prefsProvider: PreferencesUidStore,
    private val localFileProvider: LocalFileUidProvider,
    private val analytics: EventSink,
    private val scope: CoroutineScope,
    private val mainDispatcher: dagger.Lazy<CoroutineDispatcher>
) : UidProvider {

    private val logger = LoggerHolder.logger

    private val pendingRequests = mutableListOf<CompletableDeferred<String>>()
    private val listeners = mutableListOf<UidListener>()
    private val lock = Any()

    private var _uid: String? = null
    /**
     * Loads from preferences on first read; a null result is retried on every later read.
     */
    override val uid get() = synchronized(lock) {
        if (_uid == null) {
            _uid = prefsProvider.loadUid()
        }
        _uid
    }

    override suspend fun awaitUid(): String {
        uid?.let { return it }

        // Re-checking under the lock ensures setUid cannot drain the pending list between the
        // check and the add, which would leave this deferred never completed.
        val deferred = synchronized(lock) {
            // If _uid is present immediately return it
            uid?.let { return it }

            // Create a pending request
            CompletableDeferred<String>()
                .also { pendingRequests += it }
        }

        return deferred.await()
    }

    override fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityCallbacks(application))
    }

    override suspend fun overrideUid(newUid: String) {
        // Don't do anything if new uid is the same as the old one
        val oldUid = uid
        // An equal UID skips persistence, the analytics event and listener calls.
        if (newUid == oldUid) {
            return
        }

        // Save to shared preferences and local file
        saveNewUid(newUid)

        // Set in-memory uid variable
        setUid(newUid)

        // Log out message
        logger.debug(org.slf4j.MarkerFactory.getMarker("UID"), "UID is overridden to '$newUid'")

        // Report to analytics
        analytics.trackEvent(UidChanged(newUid, oldUid ?: ""))

        // Report to listeners
        withContext(mainDispatcher.get()) {
            // Listeners run on the main dispatcher, after the value is stored, set in memory and
            // reported.
            listeners.forEachSynchronized { it.onUidChanged() }
        }
    }

    override fun addListener(listener: UidListener) {
        listeners.addSynchronized(listener)
    }

    /**
     * A UID from the local file only updates preferences, because the file already holds it.
     */
    private suspend fun retrieveUid(): String {
        // First try to get uid from local file
        localFileProvider.read()?.let {
            // Save as shared preferences
            prefsProvider.saveUid(it)
            return it
        }

        // Try different uid providers
        for (provider in retrieveChain.get()) {
            val providerUid = provider.getUid()
            // Null or empty results fall through to the next provider in chain order.
            if (providerUid.isNullOrEmpty()) continue

            // Save as shared preferences and new local file
            saveNewUid(providerUid)

            // Return uid
            return providerUid
        }

        // Throws IllegalStateException. Pending awaitUid callers then stay suspended.
        error("UID must be returned from one of the providers")
    }

    private suspend fun saveNewUid(newUid: String) {
        // Save into SharedPreferences
        prefsProvider.saveUid(newUid)

        // Save into File
        localFileProvider.write(newUid)
    }

    /**
     * Passing null clears the cached value but leaves waiters pending; the next read reloads from
     * preferences.
     */
    fun setUid(newUid: String?) {
        synchronized(lock) {
            _uid = newUid
        }

        if (newUid != null) {
            // Complete all pending requests
            val pending = synchronized(lock) {
                // Waiters are completed outside the lock, so resumed callers never run while it is
                // held.
                pendingRequests.toList().also { pendingRequests.clear() }
            }

            for (deferred in pending) {
                deferred.complete(newUid)
            }
        }
    }

    inner class ActivityCallbacks(private val application: Application) :
        Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Skip if this is uid provider activity
            if (activity is LocalUidFileProviderActivity) {
                return
            }

            // Retrieval starts at most once per register call, because the callbacks unregister
            // right after launching.
            scope.launch {
                // If _uid is present just return
                uid?.let { return@launch }

                // Retrieve uid in background
                org.slf4j.MarkerFactory.getMarker("UID").let {
                    logger.debug(it, "Activity '${activity.javaClass.name}' is created, retrieving UID from external app...")
                    setUid(retrieveUid())
                }
            }

            // Unregister itself after first activity is created
            application.unregisterActivityLifecycleCallbacks(this)
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }
}
