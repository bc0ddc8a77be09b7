package app.di

import analytics.tracker.sender.ManifestProviders
import android.app.Activity
import android.app.Application
import android.os.Looper
import app.lifecycle.ReadyActivity
import androidx.test.core.app.ApplicationProvider
import app.analytics.factory.ServiceLocator
import app.model.NetworkComponent
import app.sdk.modules.common.di.CoreComponent
import felis.billing.impl.BillingFacade
import j.j.c.e.b.di.BillingComponent
import j.j.c.e.b.di.DaggerBillingComponent
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The core graph as the process start builds it: the manifest's CoreInitProvider publishes one
 * component to NetworkComponent.instance, ServiceLocator and CoreComponent.instance, and the jobs
 * that read those holders run through it.
 */
@RunWith(RobolectricTestRunner::class)
class CoreGraphTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun processStartPublishesTheGraphAndTheUidIsServedThroughIt() {
        ManifestProviders.start("coreinitprovider")

        val component = NetworkComponent.instance
        assertSame(component, CoreComponent.instance)
        assertSame(component.platformInfo, ServiceLocator.environmentInfo)
        assertSame(component.session, ServiceLocator.session)

        // The uid is retrieved on the first activity and served by the environment info.
        val settings = ServiceLocator.environmentInfo
        Robolectric.buildActivity(GameScreen::class.java).create()
        repeat(250) { if (settings.getUid().isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        val uid = settings.getUid()
        assertTrue(uid, uid.startsWith("felis-"))
        val file = File(app.filesDir, ".uid")
        repeat(100) { if (!file.exists()) Thread.sleep(20) }
        assertEquals(uid, file.readText())
    }

    @Test
    fun billingInitProviderLoadsBillingOnTheCoreComponent() {
        // The billing graph is made once per process; drop one that another test of this JVM made.
        BillingComponent::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ManifestProviders.start("coreinitprovider", "felisbillinginitprovider")

        assertTrue(BillingFacade.isAvailable)
        assertSame(CoreComponent.instance, (BillingComponent.instance as DaggerBillingComponent).provider)
        assertFalse(BillingFacade.isPaidUser)
    }
}

/** The program's game screens are ready activities; the uid sources wait for the first one. */
class GameScreen : Activity(), ReadyActivity
