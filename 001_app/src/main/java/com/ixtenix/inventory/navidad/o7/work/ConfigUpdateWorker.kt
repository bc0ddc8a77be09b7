/*
 * Background WorkManager job that requests a configuration document through the shared networking
 * service and passes the response stream to the ads component for storage. doWork builds the
 * request from the fixed path, query, header and body fields. Any thrown failure becomes a retry
 * rather than a permanent failure.
 */
package com.ixtenix.inventory.navidad.o7.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.ads.api.network.HttpMethod
import ad.di.factory.NavidadComponent
import ad.format.NavidadLogger

/**
 * Worker that fetches the NavidadConfig and saves it.
 */
class ConfigUpdateWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    companion object {}

    private val configPath = "/rest/nC/v1"
    private val configId = "YOUR_CONFIG_ID"
    private val headers = mapOf(
        "Accept" to "application/json",
        "Content-Type" to "application/json"
    )
    private val queryParams = mapOf(
        "nALV" to "3.7.1-cn"
    )

    override suspend fun doWork(): Result {
        NavidadLogger.getLogger().info("Starting NavidadConfig network call...")

        return try {
            val navidadComponent = NavidadComponent.instance()
            val networkingService = navidadComponent.networkingService

            // The third parameter is left at its default value
            val requestInputStream = networkingService.fetch(
                method = HttpMethod.GET,
                url = configPath,
                query = queryParams,
                headers = headers,
                body = configId,
            )

            // use closes the response stream after saveConfig returns or throws, and the lambda's
            // last value becomes the result of the try expression.
            requestInputStream.use { inputStream ->
                navidadComponent.adsComponent.saveConfig(inputStream)

                NavidadLogger.getLogger().info("NavidadConfig saved successfully.")
                Result.success()
            }
        } catch (t: Throwable) {
            NavidadLogger.getLogger().info("NavidadConfig error: $t")
            // Returning retry asks WorkManager to run the job again under its backoff policy.
            Result.retry()
        }
    }
}
