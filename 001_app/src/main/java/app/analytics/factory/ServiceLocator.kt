/*
 * Exposes app-wide services as static getters that all read through the single component, which
 * must be assigned internally before any getter is used. Each getter reads the component at call
 * time, so reading one before assignment throws UninitializedPropertyAccessException. Two getters
 * also require the component to be an ApplicationSettings and fetch a fresh value from its
 * provider on every call.
 */
package app.analytics.factory

import app.analytics.dispatch.EventSink
import app.model.ApplicationSettings
import app.model.NetworkComponent
import app.platform.info.AppSettings
import app.device.time.TimeChangeObserver
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session

object ServiceLocator {

    internal lateinit var component: NetworkComponent

    @JvmStatic
    val analytics: EventSink
        get() = component.analytics

    @JvmStatic
    val compliance: Compliance
        get() = component.compliance

    @JvmStatic
    val config: Config
        get() = component.config

    /**
     * Throws ClassCastException if the assigned component does not also implement
     * ApplicationSettings.
     */
    @JvmStatic
    internal val deviceTime: TimeChangeObserver
        get() = (component as ApplicationSettings).deviceTimeProvider.get()

    @JvmStatic
    val environmentInfo: AppSettings
        get() = component.platformInfo

    @JvmStatic
    val networkUtils: ServiceProvider
        get() = (component as ApplicationSettings).networkUtilsProvider.get()

    @JvmStatic
    val session: Session
        get() = component.session
}
