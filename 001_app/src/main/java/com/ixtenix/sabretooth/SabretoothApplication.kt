/*
 * Application entry point that copies build settings from resources into BuildInfo and validates
 * them. It then injects itself through a lazily created component and registers activity tracking
 * and immersive-mode setup.
 */
package com.ixtenix.sabretooth

import android.app.Application
import app.core.common.config.ConfigStringIds
import app.news.session.FeatureFlagIds
import app.core.main.IntegerIds
import app.core.main.StringIds
import app.di.ApplicationComponent
import app.di.ContextModule as ApplicationComponentImpl
import app.di.ComponentHolder
import app.build.BuildInfo
import app.sdk.core.display.immersive.ImmersiveUtil
import com.ixtenix.funnetworks.util.ActivityLifecycleLogger as ActivityTracker
import com.ixtenix.engine.EngineHelper

open class SabretoothApplication : Application(), ComponentHolder {
    /**
     * Built on first access, normally at component.inject in onCreate; lazy's default mode is
     * synchronized, so concurrent first reads share one instance.
     */
    override val component: ApplicationComponent by lazy {
        ApplicationComponentImpl(applicationContext, this)
    }

    override fun onCreate() {
        super.onCreate()

        val systemResources = resources

        val buildTypeId = systemResources.getInteger(IntegerIds.sab_build_type)
        // The -1 key is removed before the test, so -1 fails even if buildTypeNames maps it; a
        // failed check throws IllegalStateException and stops startup.
        check(buildTypeId in BuildInfo.buildTypeNames.keys.minus(-1)) {
            "unexpected value for o7BuildType: $buildTypeId"
        }
        buildTypeId.also { BuildInfo.buildTypeId = it }

        getString(StringIds.sab_vendor).also { BuildInfo.buildType = it }

        getString(StringIds.sab_remote_config_id)

        BuildInfo.releaseEnabled = systemResources.getBoolean(FeatureFlagIds.sab_enable_firebase_analytics)
        BuildInfo.testEnabled = systemResources.getBoolean(FeatureFlagIds.o7_service_provider_app)

        EngineHelper.pendingTag = getString(StringIds.sab_app_name_compact)

        getString(StringIds.sab_dev_email)

        component.inject(this)

        registerActivityLifecycleCallbacks(ActivityTracker())

        ImmersiveUtil.initialize(this)

        // In tencent builds the application class must stay under its expected package
        if (getString(ConfigStringIds.felis_config_rest_id) == "tencent" && !javaClass.name.startsWith("com.bradedex")) {
            throw IllegalStateException(
                "Application class name has changed, contact Example Studio Android team"
            )
        }
    }
}
