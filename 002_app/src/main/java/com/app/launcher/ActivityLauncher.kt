package com.app.launcher

import app.analytics.Analytics
import com.ixtenix.felis.activity.FelisFragmentActivity
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope

class ActivityLauncher(val activity: FelisFragmentActivity, val analytics: Analytics, val config: Config, val globalScope: CoroutineScope) {
    /**
     * Starts as false; any code that holds the launcher may change it.
     */
    var finishing = false

    /** The scope the activity reports its launch checks on. */
    val scope: CoroutineScope get() = globalScope

    /** Reports an instance that finished because it was not the task's root (base and top activity). */
    suspend fun reportNotTaskRoot(taskActivities: Pair<String?, String?>?) =
        FinishNonRootActivityAction(this, taskActivities as Pair<String, String?>?)()

    /** Reports an instance that restarted through the launch intent because it came up in document mode. */
    suspend fun reportDocumentLaunchRestart() = LaunchStandardIntentAction(this)()
}
