/*
 * Lets callers suspend until the first ForegroundActivity is created in this process. Construction
 * registers an activity watcher that completes a one-shot deferred and then unregisters itself,
 * while awaitForeground just waits on that deferred.
 */
package app.context

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CompletableDeferred

class ProcessForegroundGate(private val application: Application) : ForegroundGate {

    /**
     * Completes once, and from then on awaitForeground returns immediately for every caller.
     */
    private val foregroundSignal = CompletableDeferred<Unit>()

    override fun getLifecycle(): Lifecycle = ProcessLifecycleOwner.get().lifecycle

    init {
        // Only activities created after this registration are seen, so construction must come
        // before the first ForegroundActivity.
        application.registerActivityLifecycleCallbacks(ActivityWatcher(application))
    }

    override suspend fun awaitForeground() {
        foregroundSignal.await()
    }

    inner class ActivityWatcher(private val application: Application) : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Other activities are ignored and leave the watcher registered.
            if (activity !is ForegroundActivity) return

            foregroundSignal.complete(Unit)

            // only the first foreground activity matters
            application.unregisterActivityLifecycleCallbacks(this)
        }

        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
    }

}
