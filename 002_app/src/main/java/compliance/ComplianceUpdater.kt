/*
 * Keeps the compliance library in step with connectivity and remote config results. Construction
 * registers this object both as the compliance callback and as a connectivity listener. Tracking
 * is switched on and off as the network becomes available or is lost. For each observed config
 * fetch result of Loading or Failure, a coroutine sets a collection listener carrying the user's
 * home country. Consent changes are received but ignored.
 */
package compliance

import androidx.lifecycle.Observer
import app.environment2.CountryManager
import app.remoteconfig.model.FetchResult
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import f.l.a.api.ComplianceListener
import f.l.a.api.model.SubjectContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ComplianceUpdater(
    private val countryManager: CountryManager,
    private val config: Config,
    private val compliance: Compliance,
    private val scope: CoroutineScope,
    connectivityObserver: ConnectivityObserver
) : Observer<FetchResult?>, ComplianceListener, ConnectivityObserver.OnNetworkAvailableListener {

    init {
        compliance.registerCallback(this)
        connectivityObserver.addListener(this)
    }

    override fun onNetworkAvailable() {
        compliance.setTrackingEnabled(true)
    }

    override fun onNetworkLost() {
        compliance.setTrackingEnabled(false)
    }

    override fun onConsentChanged() {
    }

    override fun onChanged(result: FetchResult?) {
        // Success results and null are ignored; only Loading or Failure trigger an update.
        if (result is FetchResult.Loading || result is FetchResult.Failure) {
            scope.launch {
                // A Failure with no config string is skipped, while Loading always proceeds.
                if (result is FetchResult.Failure && config.string() == null) {
                    return@launch
                }

                val homeCountry = getUserChosenCountryCode()
                compliance.setCollectionListener(SubjectContext(homeCountry))
            }
        }
    }

    private suspend fun getUserChosenCountryCode(): String? {
        // The country manager's code is preferred, with the remote config's country as fallback;
        // the result may still be null.
        var result = countryManager.getCountryCode()
        if (result.isNullOrEmpty()) {
            result = config.remote()?.countryCode
        }
        return result
    }

}
