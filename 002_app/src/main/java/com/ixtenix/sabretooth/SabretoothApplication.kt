/*
 * Application entry point that fills BuildInfo and EngineHelper from app resources, then injects
 * itself through a lazily built AppComponent. It also registers activity lifecycle tracking and
 * initializes immersive display during onCreate.
 */
package com.ixtenix.sabretooth

import android.app.Application
import app.build.BuildInfo
import app.sdk.core.display.immersive.ImmersiveUtil
import app.sdk.core.util.ActivityLifecycleTracker
import app.sdk.main.di.AppComponent
import app.sdk.main.di.AppComponentImpl
import app.sdk.main.di.ComponentOwner
import com.ixtenix.engine.EngineHelper

class SabretoothApplication : Application(), ComponentOwner {

    /**
     * Built on first access, which is at the latest the inject call in onCreate, so it uses the
     * application context only after the Application is set up.
     */
    override val component: AppComponent by lazy {
        AppComponentImpl(applicationContext, this)
    }

    override fun onCreate() {
        super.onCreate()

        val buildTypeValue = resources.getInteger(R.integer.sab_build_type)
        // -1 is accepted in addition to the known build types
        val validBuildTypes = BuildInfo.buildTypes.keys + -1
        // An unknown value throws IllegalStateException from check, so the app fails at startup
        // instead of running with a bad build type.
        check(buildTypeValue in validBuildTypes) {
            "unexpected value for o7BuildType: $buildTypeValue"
        }
        BuildInfo.o7BuildType = buildTypeValue

        BuildInfo.vendor = getString(R.string.sab_vendor)
        BuildInfo.remoteConfigId = getString(R.string.sab_remote_config_id)
        BuildInfo.isTestBuild = resources.getBoolean(R.bool.sab_enable_firebase_analytics)
        BuildInfo.isReleaseBuild = resources.getBoolean(R.bool.o7_service_provider_app)
        EngineHelper.appNameCompact = getString(R.string.sab_app_name_compact)
        getString(R.string.sab_dev_email)
        component.inject(this)

        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

        ImmersiveUtil.initialize(this)

        // For this one rest id, startup also requires the runtime class name to start with the
        // given prefix, otherwise check throws.
        if (getString(R.string.felis_config_rest_id) == "tencent") {
            check(javaClass.name.startsWith("com.bradedex")) {
                "Application class name has changed, contact Acme Android team"
            }
        }
    }

}
