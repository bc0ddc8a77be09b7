package com.app.launcher

import app.felis.activity.FelisActivityFinish as ActivityLaunchRequest
import app.util.processIfEligible

class LaunchStandardIntentAction(private val activityLauncher: ActivityLauncher) {

    suspend operator fun invoke() {
        // Always sends a fixed NEW_DOCUMENT request with a null second value.
        processIfEligible(activityLauncher.analytics, activityLauncher.config, ActivityLaunchRequest("NEW_DOCUMENT", null))
    }
}
