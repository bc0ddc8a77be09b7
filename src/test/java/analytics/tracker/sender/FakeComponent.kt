/*
 * Gives tests a network component whose only working member is the application context passed to
 * the constructor. Every other overridden property's getter calls unused(), which throws an
 * AssertionError, so a test whose code path reads a dependency it did not set up fails at that
 * read. The class is open, so a test can subclass it and override just the members its code path
 * needs.
 */
package analytics.tracker.sender

import android.content.Context
import app.analytics.dispatch.EventSink
import app.analytics.factory.ServiceProvider
import app.context.ForegroundGate
import app.device.time.TimeChangeObserver
import app.json.JsonSerializer
import app.model.ApplicationSettings
import app.layout.LayoutConfig
import app.model.NetworkComponentImpl
import app.platform.info.AppSettings
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * A network component for a test: it gives the application context; any other member fails the
 * test unless the test overrides it with what it needs.
 */
internal open class FakeComponent(private val app: Context) : NetworkComponentImpl(), ApplicationSettings {
    /**
     * Typed Nothing, so one call fits as the getter of any property type. It runs on each read,
     * not at construction, so building the component never fails.
     */
    private fun unused(): Nothing = throw AssertionError("not used by this test")

    /**
     * Nullable in the supertype, but never null here, since the constructor takes a non-null
     * Context.
     */
    override val context: Context? get() = app
    override val deviceTimeProvider: Provider<TimeChangeObserver> get() = unused()
    override val networkUtilsProvider: Provider<ServiceProvider> get() = unused()
    override val environmentInfoProvider: Provider<AppSettings> get() = unused()
    override val analytics: EventSink get() = unused()
    override val applicationState: ForegroundGate get() = unused()
    override val compliance: Compliance get() = unused()
    override val config: Config get() = unused()
    override val connectivityObserver: ConnectivityObserver get() = unused()
    override val scope: CoroutineScope get() = unused()
    override val defaultDispatcher: CoroutineDispatcher get() = unused()
    override val platformInfo: AppSettings get() = unused()
    override val jsonParser: JsonSerializer get() = unused()
    override val backgroundScope: CoroutineScope get() = unused()
    override val storageDispatcher: CoroutineDispatcher get() = unused()
    override val session: Session get() = unused()
    override val legacyDependencies: LayoutConfig get() = unused()
}
