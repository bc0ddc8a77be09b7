package com.app.launcher

import app.felis.activity.FelisActivityFinish as ActivityLaunchRequest
import app.util.processIfEligible

class FinishNonRootActivityAction(private val activityLauncher: ActivityLauncher, private val value: Pair<String?, String?>?) {

    suspend operator fun invoke() {
        // A null pair gives a request whose fields are both null.
        processIfEligible(activityLauncher.analytics, activityLauncher.config, ActivityLaunchRequest(value?.first, value?.second))
    }
}
