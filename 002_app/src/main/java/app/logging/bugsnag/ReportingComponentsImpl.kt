package app.logging.bugsnag

import app.environment.ExtendedAppInfo
import app.environment2.CountryManager
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import f.l.c.f.core.FelisComponent

/**
 * The reporting components taken from the library component. It holds no country manager, so
 * geoLocation stays null.
 */
internal class ReportingComponentsImpl(component: FelisComponent) : ReportingComponents {
    override val config: Config? = component.config
    override val geoLocation: CountryManager? = null
    override val storeInfo: ExtendedAppInfo? = component.platformInfo
    override val session: Session? = component.session
}
