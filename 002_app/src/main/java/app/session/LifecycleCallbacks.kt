/*
 * Lifecycle callbacks that count started activities on the given ApplicationState and notify its
 * listener when that count moves between zero and one. Only the start and stop callbacks act; all
 * the others do nothing.
 */
package app.session

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.session.tracking.ApplicationState

internal class LifecycleCallbacks(
    private val activityCounter: ApplicationState
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // nop
    }

    override fun onActivityStarted(activity: Activity) {
        // Pre-increment means onForeground fires only when the first activity starts, so 0 to 1
        // notifies and 1 to 2 does not.
        if (++activityCounter.activeCount == 1) {
            activityCounter.listener?.onForeground()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // nop
    }

    override fun onActivityPaused(activity: Activity) {
        // nop
    }

    override fun onActivityStopped(activity: Activity) {
        // onBackground fires only when the last started activity stops, so the count goes from 1
        // to 0.
        if (--activityCounter.activeCount == 0) {
            activityCounter.listener?.onBackground()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // nop
    }

    override fun onActivityDestroyed(activity: Activity) {
        // nop
    }
}
