package app.wrapper

import androidx.lifecycle.Observer
import app.compliance.api.ComplianceListener
import app.compliance.model.SubjectContext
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
        compliance.addListener(this)
        connectivityObserver.addOnNetworkAvailableListener(this)
    }

    /**
     * Connectivity changes are passed straight to compliance.
     */
    override fun onNetworkAvailable() {
        compliance.setNetworkAvailable(true)
    }

    override fun onNetworkLost() {
        compliance.setNetworkAvailable(false)
    }

    override fun onChanged(value: FetchState?) {
        // Only settled fetch states update the subject context; other states are ignored.
        if (value is FetchState.Idle || value is FetchState.Failed) {
            scope.launch {
                // A failure is acted on only when some config version exists; with none, the
                // subject context stays unchanged.
                if (value is FetchState.Failed && config.fetchVersion() == null) return@launch
                compliance.updateSubjectContext(SubjectContext(countryCode = getUserChosenCountryCode()))
            }
        }
    }

    override fun onComplianceUpdated() = Unit

    // Prefers the country manager's value, falling back to the update info's country
    private suspend fun getUserChosenCountryCode(): String? {
        val countryCode = countryManager.getCountryName()
        if (!countryCode.isNullOrEmpty()) {
            return countryCode
        }
        return config.getUpdateInfo()?.country
    }

}
