/*
 * Suspending Config extension that forwards straight to getValues for callers inside this module.
 */
package felis.compat

import com.ixtenix.felis.core.config.Config

internal suspend fun Config.getDeviceInfoLiveData() = getValues()
