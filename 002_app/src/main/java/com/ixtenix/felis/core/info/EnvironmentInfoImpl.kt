package com.ixtenix.felis.core.info

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import androidx.core.content.edit
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.kit.core.base.R
import app.kit.core.base.info.DeviceInfo
import app.environment.EnvironmentInfo
import app.kit.core.base.info.uid.UidRetriever
import app.lifecycle.LifecycleWaiter
import app.signing.LazyValue
import felis.logging.LoggerHolder
import org.slf4j.MarkerFactory as f
import java.io.File
import java.util.Locale
import java.util.UUID

class EnvironmentInfoImpl(
    applicationState: LifecycleWaiter,
    private val context: Context,
    private val uidRetriever: UidRetriever,
    private val prefs: dagger.Lazy<SharedPreferences>,
    override val deviceInfo: DeviceInfo
) :
    EnvironmentInfo, DefaultLifecycleObserver {

    companion object {
        private const val TAG = "EnvironmentInfo"
        private const val APP_TOKEN_KEY = "EnvironmentInfo.appToken"
    }

    private val logger = LoggerHolder.getLogger()

    override val appStoreId: String
        get() = context.getString(R.string.felis_app_store_id)

    override val appVersionName: String by lazy {
        try {
            context.packageManager.getPackageInfo(appId, 0).versionName
        } catch (exception: PackageManager.NameNotFoundException) {
            logger.error(f.getMarker(TAG), "Couldn't retrieve app version", exception)
            ""
        }
    }

    override val libraryVersion: String
        get() = "25.3.1"

    override suspend fun getInstallationId(): String = uidRetriever.getInstallationId()

    override val installerPackageName: String by lazy {
        // Any failure, a null installer or an empty name all result in "unknown".
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(appId).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(appId)
            }
        }.getOrNull()
            ?.takeIf { it.isNotEmpty() }
            ?: "unknown"
    }

    override val appVersionCode: Long by lazy {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
        } catch (exception: Exception) {
            logger.error(f.getMarker(TAG), "Error while retrieving version code", exception)
            // Any failure to read the version code results in 1.
            1L
        }
    }

    /**
     * Captured when this object is constructed.
     */
    override val startTimestamp = System.currentTimeMillis()

    override val appToken: String by lazy {
        // Generated once, then persisted, so the same token is returned on later launches until
        // the preferences are cleared.
        prefs.get().getString(APP_TOKEN_KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.get().edit {
                putString(APP_TOKEN_KEY, it)
            }
        }
    }

    override val uid
        get() = uidRetriever.getUid()

    override val userAgentName: String by lazy {
        "${context.getString(R.string.felis_config_application_id)}/${appVersionName} (${appId}; ${platform}; ${libraryVersion}) (gzip)"
    }

    override val appId: String by lazy {
        context.packageName
    }

    override val internalStoragePath: String by lazy {
        // The directory is created on first access; the path is returned even if mkdirs fails.
        File(context.filesDir, ".examplestudio")
            .apply { mkdirs() }
            .absolutePath
    }

    // state vars

    private var suffix: String? = null

    private var paused = false

    private val platformState = LazyValue {
        val platform = context.getString(R.string.felis_config_rest_id).let {
            // An empty resource gives plain "Android"; otherwise the id is appended, e.g.
            // "Android-xyz".
            if (it.isEmpty()) "Android" else "Android-$it"
        }
        suffix?.let {
            platform + it
        } ?: platform
    }

    private val appLanguageState = LazyValue {
        context.getString(R.string.o7feliscore_app_language)
    }

    private val localeCodeState = LazyValue {
        localeState.value.toLanguageTag()
    }

    private val countryCodeState = LazyValue {
        // A locale with no country yields "ZZ" rather than an empty string.
        localeState.value.country.takeIf { it.isNotEmpty() } ?: "ZZ"
    }

    private val localeState = LazyValue<Locale> {
        val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        // Falls back to the JVM default locale when the system configuration lists no locales.
        if (locales.isEmpty) {
            logger.warn(f.getMarker(TAG), "ConfigurationCompat returned empty locales")
            Locale.getDefault()
        } else {
            locales[0]
        }
    }

    override val platform: String by platformState

    override val appLanguage: String by appLanguageState

    override val localeCode: String by localeCodeState

    override val countryCode: String by countryCodeState

    init {
        applicationState.lifecycle.addObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        paused = true
    }

    /**
     * The first resume after construction resets nothing. Locale-derived values are reset only
     * after a pause, so a locale change made while in the background is picked up on the next
     * read.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (!paused) {
            return
        }
        paused = false

        // Reset the locale first, because localeCode and countryCode are both read from it.
        localeState.reset()

        appLanguageState.reset()
        localeCodeState.reset()
        countryCodeState.reset()
    }
}
