/*
 * Confirms a purchase in the background. It rebuilds the product from the purchase's productId and
 * a product type passed as an enum index in the input data, then hands both to the store along
 * with the current attempt count. Bad type input is raised as BackgroundWorkerException, which the
 * base class turns into a final failure.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.WorkerParameters
import app.billing.InAppProductImpl
import app.billing.provider.BillingComponent
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase

class ConfirmationBackgroundWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : BackgroundWorker(appContext, workerParams) {

  companion object {
    const val ARG_PRODUCT_TYPE = "productType"
  }

  @Throws(BackgroundWorkerException::class)
  override suspend fun processPurchase(billing: BillingComponent, purchase: Purchase) {
    val inAppProduct = try {
      // Extract product type from params
      val productType = inputData.getInt(ARG_PRODUCT_TYPE, -1)
          .let {
            // A missing key gives -1, which is never a valid index; with two enum values only 0
            // and 1 pass, so -1 or 2 throws.
            InAppProduct.InAppProductType.values().run {
              if (it !in indices) throw IllegalArgumentException("Invalid product type")
              get(it)
            }
          }

      // Create product with product type
      InAppProductImpl(purchase.productId, productType)
    } catch (e: IllegalArgumentException) {
      // This catch also covers any IllegalArgumentException from the InAppProductImpl constructor,
      // and it makes the base worker stop without retrying.
      throw BackgroundWorkerException("Invalid input for ARG_PRODUCT_TYPE", e)
    }

    // Delegate the work!
    billing.getStore().confirmPurchase(purchase, inAppProduct, runAttemptCount)
  }
}
