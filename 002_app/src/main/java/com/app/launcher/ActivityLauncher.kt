/*
 * Holds the activity, analytics, config and scope that the launch and finish actions use, plus a
 * mutable finishing flag.
 */
package com.app.launcher

import app.analytics.Analytics
import com.ixtenix.felis.activity.FelisFragmentActivity
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope

class ActivityLauncher(val activity: FelisFragmentActivity, val analytics: Analytics, val config: Config, val globalScope: CoroutineScope) {
    var finishing = false
}
