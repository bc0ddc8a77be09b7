package com.app.launcher

import com.app.launcher.request.ActivityLaunchRequest
import app.analytics.dispatch.EventSink
import app.util.sendEventIfEnabled

class FinishNonRootActivityAction(private val activityLauncher: ActivityLauncher, private val value: Pair<String?, String?>?) {

    suspend operator fun invoke() {
        // A null pair gives a request whose fields are both null.
        sendEventIfEnabled(activityLauncher.analytics as EventSink, activityLauncher.config, ActivityLaunchRequest(value?.first, value?.second))
    }
}
