/*
 * Verifies a purchase in the background. It parses InAppProductDetails from JSON in the input data
 * and passes them, with the purchase and attempt count, to the store's verifyPurchase. A companion
 * helper cancels pending verification jobs for one purchase by tag.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.billing.provider.BillingComponent
import app.sdk.core.billing.internal.work.WorkManagerHelper
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

class VerificationBackgroundWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : BackgroundWorker(appContext, workerParams) {

  companion object {
    const val ARG_PRODUCT_DETAILS = "productDetails"

    /**
     * Cancels scheduled verification work by tag.
     */
    fun cancelVerificationWork(context: Context, purchase: Purchase) {
      // Matches only jobs tagged with this exact purchase id.
      val tag = "verification_${purchase.id}"
      // Holds the lock shared through WorkManagerHelper so that cancelling does not overlap other
      // WorkManager calls made under the same lock.
      synchronized(WorkManagerHelper.lock) {
        WorkManager.getInstance(context).cancelAllWorkByTag(tag)
      }
    }
  }

  override suspend fun processPurchase(billing: BillingComponent, purchase: Purchase) {
    // Extract product details from params
    val productDetails = try {
      // A missing argument, bad JSON and a null result all end up in the catch below.
      billing.getJsonConverter().fromJson(
          InAppProductDetails::class.java,
          inputData.getString(ARG_PRODUCT_DETAILS)
              ?: throw IllegalStateException("Invalid argument: ARG_PRODUCT_DETAILS'")
      ) ?: throw IllegalStateException("Invalid json: IapProductDetails")
    } catch (e: Exception) {
      // Wrapping the error makes the base worker return failure instead of retry, since bad input
      // does not change between attempts.
      throw BackgroundWorkerException(e.message ?: "Invalid input", e)
    }

    // Delegate the work!
    billing.getStore().verifyPurchase(productDetails, purchase, runAttemptCount)
  }
}
