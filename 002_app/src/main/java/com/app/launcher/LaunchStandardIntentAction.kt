package com.app.launcher

import app.felis.activity.FelisActivityFinish
import app.util.processIfEligible

class LaunchStandardIntentAction(private val activityLauncher: ActivityLauncher) {

    suspend operator fun invoke() {
        // Always sends a fixed NEW_DOCUMENT event with a null second value.
        processIfEligible(activityLauncher.analytics, activityLauncher.config, FelisActivityFinish("NEW_DOCUMENT", null))
    }
}
