/*
 * Abstract holder for the shared dependencies: context, app and environment info, connectivity,
 * analytics, compliance, session, config, JSON conversion, and coroutine scopes and dispatchers. A
 * concrete subclass supplies every value and is stored in the companion's instance.
 */
package f.l.c.f.core

import android.content.Context
import androidx.annotation.RestrictTo
import app.environment.AppInfo
import app.environment.ExtendedAppInfo
import app.lifecycle.LifecycleWaiter
import app.networking.JsonConverter
import app.analytics.Analytics
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * RestrictTo with LIBRARY_GROUP makes lint flag any use from outside the same library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
abstract class FelisComponent {

    abstract val context: Context

    abstract val platformInfo: ExtendedAppInfo
    abstract val environmentInfo: AppInfo
    abstract val connectivityObserver: ConnectivityObserver

    abstract val analytics: Analytics
    abstract val compliance: Compliance
    abstract val cache: LifecycleWaiter
    abstract val session: Session
    abstract val config: Config

    abstract val jsonParser: JsonConverter

    abstract val ioScope: CoroutineScope
    abstract val mainScope: CoroutineScope

    abstract val ioDispatcher: CoroutineDispatcher
    abstract val mainDispatcher: CoroutineDispatcher

    companion object {

        /**
         * Being lateinit, reading this before it is assigned throws
         * UninitializedPropertyAccessException, so the concrete component must be set before any
         * code reads it.
         */
        lateinit var instance: FelisComponent
    }
}
