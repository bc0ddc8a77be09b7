package com.app.launcher

import com.app.launcher.request.ActivityLaunchRequest
import app.utils.AppUtils

class LaunchStandardIntentAction(private val activityLauncher: ActivityLauncher) {

    suspend operator fun invoke() {
        // Always sends a fixed NEW_DOCUMENT request with a null second value.
        AppUtils.processIfEligible(activityLauncher.analytics, activityLauncher.config, ActivityLaunchRequest("NEW_DOCUMENT", null))
    }
}
