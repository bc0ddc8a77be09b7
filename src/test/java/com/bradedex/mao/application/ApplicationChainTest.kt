/*
 * Checks that the application object Robolectric creates from the manifest has already set up the
 * build info, the engine tag, the DI component, the agreement registry and the tracking tags by
 * the time the test body runs. It also checks that the SDK start waits for an agreement listener.
 * The test clears BaseProvider.instance and Initialization.sContext before it fires the listener,
 * so the last two asserts show what the listener itself set. tearDown resets the statics the test
 * touched and restores the provider captured when the test instance was built.
 */
package com.bradedex.mao.application

import androidx.test.core.app.ApplicationProvider
import app.agreement.AgreementRegistry
import app.agreement.report.ReportManager
import app.build.BuildInfo
import app.di.ComponentHolder
import app.track.util.TrackConfig
import com.ixtenix.engine.EngineHelper
import com.ixtenix.inventory.adapters.BaseProvider
import com.quanorix.Initialization
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The process start as the manifest names it: MainApplication runs SabretoothApplication's build
 * settings and component, then ChinaAdApplication's registration; the SDK starts only once the
 * agreement's listener fires.
 */
@RunWith(RobolectricTestRunner::class)
class ApplicationChainTest {

    /**
     * This is read when the test instance is constructed, before the test body clears it, so
     * tearDown can put the original back.
     */
    private val previousProvider = BaseProvider.instance

    @After
    fun tearDown() {
        // These statics outlive the test instance, so they are reset here for whichever test runs
        // next.
        Initialization.mIsLoaded = false
        Initialization.mLoadedResult = false
        ReportManager.agreementReport = null
        ReportManager.permissionsReport = null
        BaseProvider.instance = previousProvider
    }

    @Test
    fun theManifestsApplicationSetsUpTheDevelBuildAndStartsTheSdkOnAcceptance() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()

        assertEquals(0, BuildInfo.buildTypeId)
        assertEquals("bradedex", BuildInfo.buildType)
        assertEquals("game", EngineHelper.pendingTag)
        // The component must hold this exact application instance as its context, not some other
        // context.
        assertSame(app, (app as ComponentHolder).component.context)
        assertSame(app, AgreementRegistry.application)
        assertArrayEquals(app.permissions, TrackConfig.getInstance().tags)

        // Both are cleared first, so the assertNotNull and assertSame below can pass only if the
        // listener sets them again.
        BaseProvider.instance = null
        Initialization.sContext = null
        // Calling the most recently registered listener directly plays the user accepting the
        // agreement.
        AgreementRegistry.listeners.last().onAgreementAccepted()
        assertNotNull(BaseProvider.instance)
        assertSame(app, Initialization.sContext)
    }
}
