/*
 * Runs one billing step for a purchase as a WorkManager coroutine job and turns its outcome into a
 * WorkManager result. doWork reads the purchase JSON from the input data and parses it on the
 * billing dispatcher. It then passes the purchase to the subclass's processPurchase. Fatal,
 * cancelled and client-error failures end the work, and any other exception asks WorkManager to
 * retry.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.withContext
import app.billing.queue.BillingLog
import j.j.c.e.b.di.BillingComponent
import j.j.c.e.b.di.DaggerBillingComponent as DefaultBillingComponent
import analytics.Analytics
import felis.logging.LoggerHolder
import app.util2.DelayUtil
import app.util.isClientError
import java.util.concurrent.CancellationException

abstract class BackgroundWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(
    appContext,
    workerParams
) {

    override suspend fun doWork(): Result {
        Analytics.log(TAG, "start: ${this.javaClass.simpleName}")
        val component = BillingComponent.instance
        // The component is read from BillingComponent.instance and cast to the generated
        // implementation, because the dispatcher and JSON parser are only reached through its
        // provider.
        val dispatcher = (component as DefaultBillingComponent).provider.dispatcher()
        DelayUtil.checkNotNull(dispatcher)
        return withContext(dispatcher) {
            val purchase = try {
                val serializer = component.provider.jsonParser()
                DelayUtil.checkNotNull(serializer)
                val purchaseJson = inputData.getString(ARG_PURCHASE)
                    ?: throw IllegalStateException("Invalid argument")
                serializer.fromJsonClass(Purchase::class.java, purchaseJson)
                    ?: throw IllegalStateException("Invalid json")
            } catch (e: Exception) {
                LoggerHolder.logger().error("Invalid input data", e)
                // This returns before the second try block, so bad input gives a failure without
                // the "end" analytics entry.
                return@withContext Result.failure()
            }
            // The end of the work is logged on every outcome, also when an error escapes
            val result = try {
                processPurchase(component, purchase)
                Result.success()
            } catch (e: WorkFailedException) {
                LoggerHolder.logger().warn(
                    BillingLog.marker,
                    "${this@BackgroundWorker::class.simpleName} failed with fatal exception",
                    e
                )
                Result.failure()
            } catch (e: CancellationException) {
                LoggerHolder.logger().warn(
                    BillingLog.marker,
                    "${this@BackgroundWorker::class.simpleName} cancelled",
                    e
                )
                Result.failure()
            } catch (e: Exception) {
                // For example, an exception for which isClientError reports true ends the work for
                // good, while any other one, such as a timeout, gives Result.retry().
                if (e.isClientError()) {
                    LoggerHolder.logger().warn(
                        BillingLog.marker,
                        "${this@BackgroundWorker::class.simpleName} failed with bad request",
                        e
                    )
                    Result.failure()
                } else {
                    LoggerHolder.logger().warn(
                        BillingLog.marker,
                        "${this@BackgroundWorker::class.simpleName} failed, schedule retry",
                        e
                    )
                    Result.retry()
                }
            } finally {
                Analytics.log(TAG, "end: ${this@BackgroundWorker.javaClass.simpleName}")
            }
            result
        }
    }

    /**
     * Subclasses throw this when retrying cannot help; doWork maps it to Result.failure().
     */
    class WorkFailedException(message: String, cause: Throwable) :
        java.lang.Exception(message, cause)

    /**
     * Runs on the billing dispatcher with an already parsed purchase; whatever it throws decides
     * success, failure or retry in doWork.
     */
    @Throws(WorkFailedException::class)
    abstract suspend fun processPurchase(component: BillingComponent, purchase: Purchase)

    companion object {
        @VisibleForTesting
        private const val TAG = "BillingBackgroundWorker"

        /**
         * Input-data key for the purchase JSON; whoever enqueues this work must store the
         * serialized Purchase under it.
         */
        @VisibleForTesting
        const val ARG_PURCHASE = "purchase"
    }
}
