/*
 * Suspending wrapper that the core launches in its scope to call openSubscriptionCenterScreen with
 * the given activity and product id.
 */
package com.ixtenix.felis.billing.core

import android.app.Activity

internal class OpenSubscriptionCenterJob(private val core: BillingCore, private val activity: Activity, private val productId: String?) {

    suspend operator fun invoke() {
        core.openSubscriptionCenterScreen(activity, productId)
    }
}
