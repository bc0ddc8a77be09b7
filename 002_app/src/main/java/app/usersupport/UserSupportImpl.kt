/*
 * Implements UserSupport by combining remote config, a repository holding a pending-message flag,
 * and activity navigation. Opening the dialog or the center first clears the pending flag and then
 * navigates. The flag is re-synced from the config's support session whenever config state reaches
 * Loading. Each flag change is also sent to the engine as a string, through the listener when one
 * is set.
 */
package app.usersupport

import androidx.fragment.app.FragmentActivity
import app.remoteconfig.model.FetchResult
import app.usersupport.data.UserSupportRepository
import app.utils.getNavigation
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationDestination

internal class UserSupportImpl(
        private val repository: UserSupportRepository,
        private val activity: FragmentActivity,
        private val config: Config, private val scope: CoroutineScope) :
        UserSupport {

    companion object {
        /**
         * Source tag sent with the web view destination when the support center is opened.
         */
        const val O7SOURCE = "O7UserSupport"
    }

    private var listener: UserSupport.Listener? = null

    override fun showCenter() {
        // The pending flag is cleared before the inner coroutine runs, so it is reset even when no
        // URL is configured.
        scope.launch {
            updatePendingStatus(false)
            scope.launch {
                // Without a support URL, nothing is navigated to.
                val url = config.getUserSupport()?.url ?: return@launch
                val destinationUrl = repository.getDestinationUrl(url)
                activity.getNavigation()
                        .navigate(NavigationDestination.WebViewDestination(destinationUrl, O7SOURCE))
            }
        }
    }

    override fun setListener(listener: UserSupport.Listener) {
        this.listener = listener
        // Re-sync the stored pending-message flag with the session on config state changes
        config.state.observe(activity) { state ->
            if (state is FetchResult.Loading) {
                scope.launch {
                    val session = config.getUserSupport()

                    if (session != null) {
                        // The flag is written only when the session value differs from the stored
                        // one, which avoids sending duplicate engine messages.
                        if (session.pendingMessage != repository.shouldShowPending()) {
                            updatePendingStatus(session.pendingMessage)
                        }
                    }
                }
            }
        }
    }

    override suspend fun isAvailable(): Boolean {
        val url = config.getUserSupport()?.url
        // A null, empty or whitespace-only URL counts as unavailable.
        return !url.isNullOrBlank()
    }

    override fun showDialog() {
        scope.launch {
            updatePendingStatus(false)
            activity.getNavigation().navigate(NavigationDestination.UserSupportDialogDestination)
        }
    }

    override fun isPendingMessage() = repository.shouldShowPending()

    /**
     * Persists the flag, then sends "true" or "false" to the engine; the engine message is skipped
     * when no listener is set.
     */
    private fun updatePendingStatus(value: Boolean) {
        repository.setShouldShowPending(value)
        (listener as UserSupportBinding?)?.engineMessenger?.sendMessage("_OnUserSupportMessagePendingChange", value.toString())
    }
}
