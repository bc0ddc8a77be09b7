/*
 * Suspends callers until the first activity implementing `ReadyActivity` is created, and exposes
 * the process-wide lifecycle. The constructor registers activity callbacks. When such an activity
 * is created, they complete a shared deferred and unregister themselves, so later `awaitReady`
 * calls return at once. An instance built after that activity's creation does not see it, and
 * waits until another such activity is created.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CompletableDeferred

internal class ApplicationLifecycleWaiter(private val application: Application) : LifecycleWaiter {

    /**
     * Completed once; after that, `await` returns immediately for every caller.
     */
    private val readyDeferred = CompletableDeferred<Unit>()

    init {
        application.registerActivityLifecycleCallbacks(ActivityCallbacks(application))
    }

    override suspend fun awaitReady() {
        readyDeferred.await()
    }

    override val lifecycle: Lifecycle
        get() = ProcessLifecycleOwner.get().lifecycle

    private inner class ActivityCallbacks(private val application: Application) : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is ReadyActivity) {
                // Only the first matching activity matters, since the callbacks unregister right
                // after completing.
                readyDeferred.complete(Unit)
                application.unregisterActivityLifecycleCallbacks(this)
            }
        }

        override fun onActivityStarted(activity: Activity) = Unit

        override fun onActivityResumed(activity: Activity) = Unit

        override fun onActivityPaused(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) = Unit

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityDestroyed(activity: Activity) = Unit
    }

}
