/*
 * Verifies a purchase against its product details as a background step. It also offers a way to
 * cancel pending verification work. processPurchase parses the product details JSON from the input
 * data, treats any parse problem as fatal, and passes the details and attempt count to the store
 * handler. cancelVerification removes queued work by a tag built from the purchase id.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import j.j.c.e.b.di.BillingComponent
import j.j.c.e.b.di.DaggerBillingComponent as DefaultBillingComponent
import j.j.c.e.b.work.WorkEnqueuer
import app.util2.DelayUtil

class VerificationBackgroundWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : BackgroundWorker(
    appContext,
    workerParams
) {
    override suspend fun processPurchase(component: BillingComponent, purchase: Purchase) {
        val productDetails = try {
            val serializer = (component as DefaultBillingComponent).provider.jsonParser()
            DelayUtil.checkNotNull(serializer)
            val productDetailsJson = inputData.getString(ARG_PRODUCT_DETAILS)
                ?: throw IllegalStateException("Invalid argument: ARG_PRODUCT_DETAILS'")
            serializer.fromJsonClass(InAppProductDetails::class.java, productDetailsJson)
                ?: throw IllegalStateException("Invalid json: IapProductDetails")
        } catch (e: Exception) {
            // Every input error, including one without a message, becomes fatal, so
            // BackgroundWorker reports failure and never retries bad input.
            throw WorkFailedException(e.message ?: "Invalid input", e)
        }
        component.storeHandler.verifyPurchase(productDetails, purchase, runAttemptCount)
    }

    companion object {

        @VisibleForTesting
        const val ARG_PRODUCT_DETAILS = "productDetails"

        /**
         * Only work tagged with exactly "verification_" plus the purchase id is removed. For
         * example, a purchase with id 42 cancels the tag "verification_42".
         */
        internal fun cancelVerification(context: Context, purchase: Purchase) {
            val verificationTag =
                "verification_" + purchase.id
            // Holding WorkEnqueuer.lock makes this cancel run apart from any other code that holds
            // the same lock.
            synchronized(WorkEnqueuer.lock) {
                WorkManager.getInstance(context).cancelAllWorkByTag(verificationTag)
            }
        }
    }
}
