package com.app.launcher

import app.felis.activity.FelisActivityFinish
import app.util.processIfEligible

class FinishNonRootActivityAction(private val activityLauncher: ActivityLauncher, private val value: Pair<String?, String?>?) {

    suspend operator fun invoke() {
        // A null pair gives an event whose fields are both null.
        processIfEligible(activityLauncher.analytics, activityLauncher.config, FelisActivityFinish(value?.first, value?.second))
    }
}
