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
     * queries return false or null.
     */
    private val delegate: Authentication? by lazy {
        // Throws if the settings hold no context. A failed lazy initializer is not cached, so the
        // next access tries again.
        val context = (NetworkComponent.settingsProvider.get() as ApplicationSettings).context!!
        AuthenticationBuilder(context).build()
    }

    override val isAvailable: Boolean
        get() = delegate != null

    /**
     * Left empty because the delegate builds itself lazily from the settings context.
     */
    override fun load(arg: Context) {
    }

    override fun S() {
        delegate?.S()
    }

    override fun j(lifecycleOwner: LifecycleOwner, listener: Authentication.b) {
        delegate?.j(lifecycleOwner, listener)
    }

    override fun m(lifecycleOwner: LifecycleOwner, listener: Authentication.a) {
        delegate?.m(lifecycleOwner, listener)
    }

    override fun q(): Boolean = delegate?.q() ?: false

    override fun p(): Boolean = delegate?.p() ?: false

    override fun B(activity: Activity) {
        delegate?.B(activity)
    }

    override fun I(activity: Activity) {
        delegate?.I(activity)
    }

    override fun X(): String? = delegate?.X()

    override fun V(): String? = delegate?.V()

    override fun i(): String? = delegate?.i()
}
