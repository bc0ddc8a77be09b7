package com.app.launcher

import com.app.launcher.request.ActivityLaunchRequest
import app.utils.AppUtils

class FinishNonRootActivityAction(private val activityLauncher: ActivityLauncher, private val value: Pair<String, String?>?) {

    suspend operator fun invoke() {
        // A null pair gives a request whose fields are both null.
        AppUtils.processIfEligible(activityLauncher.analytics, activityLauncher.config, ActivityLaunchRequest(value?.first, value?.second))
    }
}
