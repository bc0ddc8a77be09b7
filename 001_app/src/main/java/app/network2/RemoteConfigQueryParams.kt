/*
 * Builds the ordered query parameter map for the remote config request on the injected dispatcher.
 * Common signed parameters come first, then the fixed keys, the advertising ID and the refresh
 * reason are appended in that order.
 */
package app.network2

import android.content.Context
import app.util.getAdvertisingId
import app.remote.config.model.ConfigEvents
import app.signature.SignatureType
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RemoteConfigQueryParams internal constructor(
    val context: Context,
    val compliance: Compliance,
    val connectivityObserver: ConnectivityObserver,
    val commonQueryParamsProvider: CommonQueryParamsProvider,
    val dispatcher: CoroutineDispatcher,
) {

    suspend fun getQueryParams(timeStamp: Long, refreshReason: ConfigEvents?): Map<String, String> =
        withContext(dispatcher) {
            // LinkedHashMap keeps insertion order; a later key equal to a common parameter
            // overwrites its value but keeps its original position.
            val params = LinkedHashMap<String, String>()
            commonQueryParamsProvider
                .getCommonParams(SignatureType.RemoteConfigSignatureType)
                .forEach { (key, value) ->
                    params[key.toString()] = value.toString()
                }

            params["lU"] = timeStamp.toString()
            // This is "true" only for Wifi; any other network type gives "false".
            params["cTW"] =
                (connectivityObserver.networkType == ConnectivityObserver.NetworkType.Wifi).toString()

            addEncodedAdvertisingId(params)
            addRefreshReason(params, refreshReason)

            params
        }

    private suspend fun addEncodedAdvertisingId(
        queryParams: HashMap<String, String>,
    ) {
        val advertisingId: String? = compliance.getConsentManager()?.getAdvertisingId(
            context = context,
            complianceChecker = compliance.getComplianceChecker(),
        )
        // adId is left out entirely when there is no consent manager or no advertising ID.
        if (advertisingId != null) {
            queryParams["adId"] = advertisingId
        }
    }

    private fun addRefreshReason(queryParams: HashMap<String, String>, refreshReason: ConfigEvents?) {
        @Suppress("IfThenToSafeAccess") // Safe access does not perform smart casting
        if (refreshReason != null && refreshReason !is ConfigEvents.Unknown) {
            queryParams["gRT"] = refreshReason.type
            if (refreshReason is ConfigEvents.Campaign) {
                refreshReason.campaignId?.let { queryParams["pCId"] = it }
            }
        }
    }
}
