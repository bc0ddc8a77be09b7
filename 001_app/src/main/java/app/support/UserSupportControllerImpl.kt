/*
 * Drives user support for one activity by opening the support web page or the FAQ dialog and
 * keeping a stored pending-message flag in step with remote config. Every change to that flag goes
 * through updatePendingState, which writes storage and, once a listener is set, forwards the new
 * value as a message. Remote syncing only begins after setListener, because that is where the
 * config fetch state starts being observed against the activity.
 */
package app.support

import androidx.fragment.app.FragmentActivity
import app.navigation.NavigationTarget.UserSupportDialogTarget
import app.navigation.NavigationTarget.WebViewTarget
import app.remote.config.model.FetchState
import app.usersupport.storage.UserSupportStorage
import app.util.navigationOf
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserSupportControllerImpl(
    private val repository: UserSupportStorage,
    private val activity: FragmentActivity,
    private val config: Config,
    private val scope: CoroutineScope
) : UserSupportController {

    private var listener: UserSupportController.Listener? = null

    /**
     * Clears the pending flag first, then reads the support session in a nested launch; if the
     * session or its URL is null, no navigation happens.
     */
    override fun openConversation() {
        scope.launch {
            updatePendingState(false)
            scope.launch {
                val session = config.getUserSupport()

                session?.url?.let { url ->
                    val userSupportUrl = repository.appendCommonParams(url)
                    activity.navigationOf().navigate(WebViewTarget(userSupportUrl, "O7UserSupport"))
                }
            }
        }
    }

    override fun setListener(listener: UserSupportController.Listener) {
        this.listener = listener
        config.observeState().observe(activity) { handleEvent(it) }
    }

    override suspend fun hasPendingMessage(): Boolean {
        val session = config.getUserSupport()

        // A missing session, a null URL and a blank URL all count as no pending message.
        return !session?.url.isNullOrBlank()
    }

    override fun openFaq() {
        scope.launch {
            updatePendingState(false)
            activity.navigationOf().navigate(UserSupportDialogTarget)
        }
    }

    /**
     * Reports the stored flag, not the remote one, so it shows only the value last synced or
     * cleared.
     */
    override fun isEnabled(): Boolean {
        return repository.shouldShowPendingMessage
    }

    // Syncs the stored pending flag with the remote value once the config is in this state
    private fun handleEvent(state: FetchState) {
        when (state) {
            is FetchState.Idle -> scope.launch {
                config.getUserSupport()?.let { data ->
                    if (data.shouldShowPendingMessage != repository.shouldShowPendingMessage) {
                        updatePendingState(data.shouldShowPendingMessage)
                    }
                }
            }
            else -> {}
        }
    }

    private fun updatePendingState(showPending: Boolean) {
        repository.shouldShowPendingMessage = showPending
        // The listener is cast to UserSupportBinding and sent the flag as the string "true" or
        // "false"; with no listener set, only storage is updated.
        this.listener?.let {
            (it as UserSupportBinding).messenger.sendMessage("_OnUserSupportMessagePendingChange", showPending.toString())
        }
    }

}
