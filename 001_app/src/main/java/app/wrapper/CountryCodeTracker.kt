/*
 * Keeps the compliance component in step with network state and remote config fetches.
 * Construction registers it as a compliance callback and a connectivity listener. Network changes
 * toggle tracking, and each settled fetch state hands compliance a subject context carrying the
 * user's home country.
 */
package app.wrapper

import androidx.lifecycle.Observer
import f.l.a.api.ComplianceListener
import f.l.a.api.model.SubjectContext
import app.layout.CountryManager
import app.remote.config.model.FetchState
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CountryCodeTracker(
        private val countryManager: CountryManager,
        private val config: Config,
        private val compliance: Compliance,
        private val scope: CoroutineScope,
        connectivityObserver: ConnectivityObserver
) : Observer<FetchState?>, ComplianceListener, ConnectivityObserver.OnNetworkAvailableListener {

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

    override fun onChanged(value: FetchState?) {
        // Null and other fetch states do nothing; a coroutine is needed because the country lookup
        // suspends.
        if (value is FetchState.Idle || value is FetchState.Failed) {
            scope.launch {
                // A failed fetch with no cached raw config sets no collection listener.
                if (value is FetchState.Failed && config.getRawConfig() == null) return@launch
                compliance.setCollectionListener(SubjectContext(homeCountry = getUserChosenCountryCode()))
            }
        }
    }

    override fun onConsentChanged() = Unit

    // Prefers the country manager's value, falling back to the update info's country
    private suspend fun getUserChosenCountryCode(): String? {
        val countryCode = countryManager.getCountryName()
        // An empty name counts as missing, and with no user info either, null is returned.
        if (!countryCode.isNullOrEmpty()) {
            return countryCode
        }
        return config.getUserInfo()?.country
    }

}
