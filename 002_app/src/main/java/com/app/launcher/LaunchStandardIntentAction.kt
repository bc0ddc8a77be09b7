package com.app.launcher

import com.app.launcher.request.ActivityLaunchRequest
import app.analytics.dispatch.EventSink
import app.util.sendEventIfEnabled

class LaunchStandardIntentAction(private val activityLauncher: ActivityLauncher) {

    suspend operator fun invoke() {
        // Always sends a fixed NEW_DOCUMENT request with a null second value.
        sendEventIfEnabled(activityLauncher.analytics as EventSink, activityLauncher.config, ActivityLaunchRequest("NEW_DOCUMENT", null))
    }
}
