/*
 * Schedules a one-time worker of the given type under a unique name. The work runs only while a
 * network connection is available.
 */
package j.j.c.e.b.work

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

internal class WorkEnqueuer {
    companion object {
        @PublishedApi
        internal val lock: Any = Any()

        /**
         * Retries back off linearly from minBackoffMillis, which is raised to at least 10 seconds,
         * so passing 2000 still gives 10000 ms. The existing-work policy decides what happens when
         * work with the same name is already queued.
         */
        inline fun <reified T : ListenableWorker> enqueueUniqueNetworkRequest(context: Context, uniqueWorkName: String, tag: String?, existingWorkPolicy: ExistingWorkPolicy, input: Data, minBackoffMillis: Long = 1000 * 10) {
            // The shared lock serializes enqueue calls across threads. It is @PublishedApi because
            // the body of this inline function is copied into each caller.
            synchronized(j.j.c.e.b.work.WorkEnqueuer.Companion.lock) {
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                val requestBuilder = OneTimeWorkRequestBuilder<T>()
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, minBackoffMillis.coerceAtLeast(1000 * 10), TimeUnit.MILLISECONDS)
                    .setInputData(input)
                if (tag != null) {
                    requestBuilder.addTag(tag)
                }

                WorkManager.getInstance(context)
                    .enqueueUniqueWork(uniqueWorkName, existingWorkPolicy, requestBuilder.build())
            }
        }
    }
}
