/*
 * Builds the query parameter map for a remote config request on the injected dispatcher. Common
 * parameters for the remote config signature type come first. Then come load uptime, a Wi-Fi flag,
 * the advertising ID when available and the refresh reason, all as strings. A later entry with the
 * same key overwrites a common parameter.
 */
package app.remoteconfig

import android.content.Context
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import app.signature.SignatureType
import app.remoteconfig.model.RefreshReason
import app.utils.AppUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RemoteConfigQueryParams(
    private val context: Context,
    private val compliance: Compliance,
    private val connectivityObserver: ConnectivityObserver,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val dispatcher: CoroutineDispatcher
) {
    suspend fun generateParams(loadUptime: Long, refreshReason: RefreshReason?): Map<String, String> =
        withContext(dispatcher) {
            // linkedMapOf keeps insertion order and is a HashMap, the type the helper methods
            // take.
            val params = linkedMapOf<String, String>()
            commonQueryParamsProvider.getCommonParams(SignatureType.RemoteConfigSignatureType)
                .forEach { (key, value) -> params[key] = value.toString() }
            params["lU"] = loadUptime.toString()
            // Any other network type gives false.
            params["cTW"] = (connectivityObserver.getNetworkType() == ConnectivityObserver.NetworkType.Wifi).toString()
            addEncodedAdvertisingId(params)
            addRefreshReason(params, refreshReason)
            params
        }

    private suspend fun addEncodedAdvertisingId(params: HashMap<String, String>) {
        val adId = AppUtils.getAdvertisingId(compliance.getConsentManager(), context, compliance.getComplianceChecker())
        // The adId key is left out when no advertising ID is returned.
        adId?.let { params["adId"] = it }
    }

    private fun addRefreshReason(params: HashMap<String, String>, refreshReason: RefreshReason?) {
        // Null and Unspecified reasons add nothing.
        if (refreshReason == null || refreshReason is RefreshReason.Unspecified) return
        params["gRT"] = refreshReason.type
        if (refreshReason is RefreshReason.WithCampaign) {
            // A campaign reason with a null campaignId sends only gRT.
            refreshReason.campaignId?.let { params["pCId"] = it }
        }
    }
}
