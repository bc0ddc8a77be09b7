/*
 * programQueryParams builds the params provider from the context, a campaign country or null, and
 * a boolean that turns aIT from v into p. getCommonParams is called inside runBlocking, while
 * getRequestParams is called directly and also takes a user id.
 */
package app.networking

import analytics.tracker.sender.programQueryParams
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The common query params as DefaultQueryParamsFactory builds them: app, device, compliance and
 * store facts for every backend request, the campaign country before the device's.
 */
@RunWith(RobolectricTestRunner::class)
class CommonQueryParamsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun theCommonParamsDescribeAppDeviceAndCompliance() {
        // With campaign country US and the flag off, cCF takes US and aIT is v.
        val params = runBlocking { programQueryParams(context, "US", false).getCommonParams(null) }

        assertEquals("mao", params["aId"])
        assertEquals("uid-1", params["u"])
        assertEquals("2.3.1", params["cMV"])
        assertEquals("US", params["cCF"])
        assertEquals("v", params["aIT"])
        assertEquals(true, params["aGP"])
        assertEquals(false, params["hGSI"])
        assertEquals("1.0", params["sSF"])
        // s and acId are left out entirely rather than sent empty.
        assertFalse(params.containsKey("s") || params.containsKey("acId"))
    }

    @Test
    fun theDeviceCountryAndProxyStandInWhenNoCampaign() {
        // With no campaign country, cCF falls back to the device's CN, and the user id passed here
        // comes back as u.
        val params = programQueryParams(context, null, true).getRequestParams(null, "uid-2")

        assertEquals("CN", params["cCF"])
        assertEquals("p", params["aIT"])
        assertEquals("uid-2", params["u"])
    }
}
