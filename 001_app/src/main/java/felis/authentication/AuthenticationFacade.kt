/*
 * Exposes one Authentication object to the app that forwards each call to a delegate built on
 * first use. Every member reads delegate, so the first access to any of them, isAvailable
 * included, triggers that build.
 */
package felis.authentication

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.model.ApplicationSettings
import app.model.NetworkComponent
import com.ixtenix.felis.authentication.Authentication
import felis.authentication.loader.AuthenticationBuilder

object AuthenticationFacade : Authentication {

    /**
     * Built once, on first use. If the builder returns null, every call below does nothing and
     * queries return false, null or an empty user id.
     */
    private val delegate: Authentication? by lazy {
        // Precondition: the settings provider must return an ApplicationSettings whose context is
        // set; otherwise the cast or !! throws on first access. Because lazy stores no value after
        // a throw, the next access tries again.
        val context = (NetworkComponent.settingsProvider.get() as ApplicationSettings).context!!
        AuthenticationBuilder(context).build()
    }

    override val isAvailable: Boolean
        get() = delegate != null

    override fun load(arg: Context) {
    }

    override fun signOut() {
        delegate?.signOut()
    }

    override fun addOnStateChangedListener(lifecycleOwner: LifecycleOwner, listener: Authentication.StateListener) {
        delegate?.addOnStateChangedListener(lifecycleOwner, listener)
    }

    override fun addOnResultListener(lifecycleOwner: LifecycleOwner, listener: Authentication.ResultListener) {
        delegate?.addOnResultListener(lifecycleOwner, listener)
    }

    /**
     * Falls back to false when there is no delegate, so a missing implementation reads as not
     * authenticated.
     */
    override val isAuthenticated: Boolean get() = delegate?.isAuthenticated ?: false

    override val isGuest: Boolean get() = delegate?.isGuest ?: false

    override fun signIn(activity: Activity) {
        delegate?.signIn(activity)
    }

    override fun showAccountCenter(activity: Activity) {
        delegate?.showAccountCenter(activity)
    }

    override val userId: String get() = delegate?.userId ?: ""

    override val userName: String? get() = delegate?.userName

    override val token: String? get() = delegate?.token
}
