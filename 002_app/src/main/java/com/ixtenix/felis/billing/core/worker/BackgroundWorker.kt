/*
 * Base class for WorkManager jobs that act on one stored purchase. doWork reads the purchase as
 * JSON from the input data, hands it to the subclass's processPurchase on the billing IO
 * dispatcher, and maps the outcome to a WorkManager Result. Bad input, fatal errors, cancellation
 * and client errors end as failure. Any other exception asks WorkManager to retry. Start and end
 * breadcrumbs bracket each run.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.network.http.error.isClientError
import app.sdk.modules.billing.core.billingMarker
import app.billing.provider.BillingComponent
import felis.logging.LoggerHolder
import app.logging2.ErrorReporting
import com.ixtenix.felis.billing.core.database.Purchase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

abstract class BackgroundWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

  companion object {
    private const val TAG = "BillingBackgroundWorker"
    const val ARG_PURCHASE = "purchase"
  }

  class BackgroundWorkerException(message: String, cause: Throwable) : Exception(message, cause)

  @Throws(BackgroundWorkerException::class)
  abstract suspend fun processPurchase(billing: BillingComponent, purchase: Purchase)

  override suspend fun doWork(): Result {
    val workerName = javaClass.simpleName
    ErrorReporting.logBreadcrumb(TAG, "start: $workerName")
    val billing = BillingComponent.getInstance()
    /**
     * Runs the parse and the subclass work on the billing component's IO dispatcher instead of the
     * worker's default context.
     */
    return withContext(billing.getIoDispatcher()) {
      // A missing or unparsable purchase returns failure without retry, because the same input
      // data would fail again.
      val purchase = try {
        billing.getJsonConverter().fromJson(
            Purchase::class.java,
            inputData.getString(ARG_PURCHASE) ?: throw IllegalStateException("Invalid argument")
        ) ?: throw IllegalStateException("Invalid json")
      } catch (e: Exception) {
        LoggerHolder.getLogger().error("Invalid input data", e)
        return@withContext Result.failure()
      }

      // The catch clauses are tried in order, so BackgroundWorkerException and
      // CancellationException are handled before the general Exception branch could turn them into
      // a retry.
      try {
        processPurchase(billing, purchase)
        Result.success()
      } catch (e: BackgroundWorkerException) {
        LoggerHolder.getLogger().error(billingMarker,
            "${this@BackgroundWorker::class.simpleName} failed with fatal exception", e)
        Result.failure()
      } catch (e: CancellationException) {
        LoggerHolder.getLogger().error(billingMarker,
            "${this@BackgroundWorker::class.simpleName} cancelled", e)
        Result.failure()
      } catch (e: Exception) {
        // Client errors will not succeed on retry
        if (e.isClientError()) {
          LoggerHolder.getLogger().error(billingMarker,
              "${this@BackgroundWorker::class.simpleName} failed with bad request", e)
          Result.failure()
        } else {
          LoggerHolder.getLogger().error(billingMarker,
              "${this@BackgroundWorker::class.simpleName} failed, schedule retry", e)
          Result.retry()
        }
      } finally {
        ErrorReporting.logBreadcrumb(TAG, "end: $workerName")
      }
    }
  }
}
