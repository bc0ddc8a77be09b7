// Stand-in for the sign-in service plug-in (outside SDK): signing in answers as a guest.
package standin.signin

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.authentication.Authentication
import java.util.UUID

class GuestAuthentication : Authentication {
    private var guestId: String? = null

    override val isAvailable: Boolean get() = true
    override val isAuthenticated: Boolean get() = guestId != null
    override val isGuest: Boolean get() = guestId != null
    override val userId: String get() = guestId ?: ""
    override val userName: String? get() = guestId?.let { "Guest" }
    override val token: String? get() = null

    override fun load(arg: Context) {}

    override fun signIn(activity: Activity) {
        if (guestId == null) guestId = "guest-" + UUID.randomUUID()
    }

    override fun signOut() {
        guestId = null
    }

    // The account screen of a guest-only service: it signs the guest in.
    override fun showAccountCenter(activity: Activity) = signIn(activity)

    override fun addOnStateChangedListener(owner: LifecycleOwner, listener: Authentication.StateListener) {}

    override fun addOnResultListener(owner: LifecycleOwner, listener: Authentication.ResultListener) {}
}
