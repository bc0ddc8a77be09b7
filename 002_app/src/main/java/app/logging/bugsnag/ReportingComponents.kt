/*
 * Groups the services the Bugsnag reporter reads for metadata and session sync; each may be null,
 * and callers skip it when it is.
 */
package app.logging.bugsnag

import app.environment.ExtendedAppInfo
import app.environment2.CountryManager
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session

interface ReportingComponents {
    val config: Config?
    val geoLocation: CountryManager?
    val storeInfo: ExtendedAppInfo?
    val session: Session?
}
