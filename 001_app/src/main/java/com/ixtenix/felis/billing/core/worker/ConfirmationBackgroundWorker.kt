/*
 * Confirms a purchase on the store as a background step. It rebuilds the product from the
 * purchase's productId and an enum index stored in the input data, then hands both to the store
 * handler with the current attempt count.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.WorkerParameters
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase
import j.j.c.e.b.di.BillingComponent
import felis.billing.impl.InAppProductImpl

class ConfirmationBackgroundWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : BackgroundWorker(
    appContext,
    workerParams
) {
    @Throws(WorkFailedException::class)
    override suspend fun processPurchase(component: BillingComponent, purchase: Purchase) {
        val product = try {
            inputData.run {
                // A missing key gives -1. That is outside values.indices, so it is rejected the
                // same way as an index that is too large.
                val type = getInt(ARG_PRODUCT_TYPE, -1)
                val productType = InAppProduct.InAppProductType.values().let { values ->
                    when (type) {
                        // The stored int is an index into the enum's values(). For example, 0
                        // picks the first product type, and with two constants a value of 2 throws
                        // here.
                        !in values.indices -> throw IllegalArgumentException("Invalid product type")
                        else -> values[type]
                    }
                }

                InAppProductImpl(purchase.productId, productType)
            }
        } catch (e: IllegalArgumentException) {
            // Wrapping the error makes BackgroundWorker fail the work instead of retrying it,
            // because retrying with the same input would fail again.
            throw WorkFailedException("Invalid input for ARG_PRODUCT_TYPE", e)
        }
        // runAttemptCount is WorkManager's count of earlier attempts for this work, starting at 0.
        component.storeHandler.confirmOnStore(purchase, product, runAttemptCount)
    }

    companion object {
        @VisibleForTesting
        const val ARG_PRODUCT_TYPE = "productType"
    }
}
