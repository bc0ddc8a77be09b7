package app.sdk.core.display.immersive

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.lifecycle.ReadyActivity
import app.ui.immersive.ImmersiveModeController

/**
 * Keeps the game screens immersive: the system bars are hidden when a game activity's window is
 * attached and again each time such an activity resumes, since they come back when the user
 * returns from another app.
 */
object ImmersiveUtil {

    @JvmStatic
    fun initialize(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                if (activity is ReadyActivity) {
                    applyToActivity(activity)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    @JvmStatic
    fun applyToActivity(activity: Activity) {
        val window = activity.window
        ImmersiveModeController.applyImmersiveMode(window, window.decorView)
    }
}
