package app.platform.core.services

import app.analytics.Analytics
import android.content.Context
import app.analytics.factory.ServiceLocator
import app.platform.host.R
import app.platform.info.AppSettings
import app.sdk.modules.common.di.CoreComponent
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session

/**
 * The application graph's services as the engine activity reads them: each call hands on what the
 * application component published (ServiceLocator, CoreComponent.instance), so nothing here may be
 * read before the application has started.
 */
object AppComponents {

    fun config(): AppConfig = AppConfig(CoreComponent.instance.context(), ServiceLocator.environmentInfo)

    /** The analytics router, seen through the app-wide analytics API. */
    fun eventBus(): Analytics = ServiceLocator.analytics as Analytics

    fun remoteConfig(): Config = ServiceLocator.config

    /** The core graph, which holds the common query params provider. */
    fun networking(): CoreComponent = CoreComponent.instance

    internal fun deviceTime() = ServiceLocator.deviceTime

    fun session(): Session = ServiceLocator.session

    /**
     * The app and build values the engine asks for; the locale code is the environment's build
     * flavor, the store group the store the build is made for.
     */
    class AppConfig(private val context: Context, private val settings: AppSettings) {
        val appId: String get() = settings.getAppId()
        val appToken: String get() = settings.getAppToken()
        val platform: String get() = settings.getPlatform()
        val appLocale: String get() = settings.getBuildFlavor()
        val appLanguage: String get() = settings.getAppLanguage()
        val appVersion: String get() = settings.getAppVersion()
        val libraryVersion: String get() = settings.getLibraryVersion()
        val internalStoragePath: String get() = settings.getInternalStoragePath()
        val userAgentName: String get() = settings.getUserAgentName()
        val storeGroup: String get() = context.getString(R.string.felis_app_store_id)

        fun getUid(): String? = settings.getUid()
    }
}
