/*
 * Suspending job that purchase() runs through the connection to start one billing flow. It marks
 * the core as awaiting an SDK reply, navigates with the flow arguments and stays suspended until
 * the callback wrapped around its continuation reports back. A throw during navigation resumes it
 * with that exception, which purchase() turns into onPurchaseError.
 */
package com.ixtenix.felis.billing.core

import android.app.Activity
import app.sdk.modules.billing.core.billingMarker
import billing.receipt.callback.ContinuationReceiptCallback
import app.billing.queue.BillingLog.logger
import com.ixtenix.felis.billing.api.InAppProduct
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class LaunchPurchaseFlowJob(
    private val product: InAppProduct,
    private val core: BillingCore,
    private val activity: Activity,
) : suspend () -> Unit {

    override suspend fun invoke() {
        logger.debug(billingMarker, "Launch purchase flow for '${product.id}'")
        suspendCancellableCoroutine<Unit> { continuation ->
            try {
                // Set before navigating, so an app resume during the flow chooses the 10 s
                // timeout.
                core.waitForSdkResponse = true
                core.navigator.navigate(BillingCore.BillingFlowArgs(activity, product, ContinuationReceiptCallback(continuation)), null)
            } catch (e: Throwable) {
                continuation.resumeWithException(e)
            }
        }
    }
}
