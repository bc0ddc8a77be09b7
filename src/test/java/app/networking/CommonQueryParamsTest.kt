package app.networking

import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.layout.AccountManager
import app.platform.info.AndroidDeviceInfo
import app.platform.info.AppSettings
import app.remote.config.model.ConfigCountryInfo
import app.signature.ContextSignatureGenerator
import app.signature.SignatureType
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import f.l.a.api.model.ComplianceCheckResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RobolectricConfig

/**
 * The common query params (J-1B-43) as NetworkConfigFactory builds them: app, device, compliance and
 * store facts for every backend request, the campaign country before the device's; a signed request
 * needs the signature magic, which this build does not ship, so signing refuses.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class) // until the start chain is in the build
class CommonQueryParamsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun params(campaignCountry: String?, proxy: Boolean): CommonQueryParamsProvider {
        val config: Config = fake("getCampaign" to value(campaignCountry?.let { ConfigCountryInfo(it, false) }))
        val checker: ComplianceChecker = fake("checkComplianceAgeLimit" to value(ComplianceCheckResult(true)))
        val compliance: Compliance = fake("getComplianceChecker" to value(checker), "getComplianceConfigVersion" to value("2.3.1"))
        val settings: AppSettings = fake(
            "fetchDeviceId" to value("uid-1"), "getAppId" to value("mao"), "getDeviceId" to value("dev"),
            "getPlatform" to value("android"), "getLibraryVersion" to value("9.1"), "getBuildFlavor" to value("cn"),
            "getCountryCode" to value("CN"), "getDeviceInfo" to value(AndroidDeviceInfo { context })
        )
        val account: AccountManager = fake("getAccountId" to value(null))
        val connectivity: ConnectivityObserver = fake("isProxyConfigured" to value(proxy), "isVpnActive" to value(true))
        return NetworkConfigFactory({ context }, { config }, { compliance }, { settings }, { account },
            { ContextSignatureGenerator(context) }, { connectivity }).get() as CommonQueryParamsProvider
    }

    @Test
    fun theCommonParamsDescribeAppDeviceAndCompliance() {
        val params = runBlocking { params("US", false).getCommonParams(null) }

        assertEquals("mao", params["aId"])
        assertEquals("uid-1", params["u"])
        assertEquals("2.3.1", params["cMV"])
        assertEquals("US", params["cCF"])
        assertEquals("v", params["aIT"])
        assertEquals(true, params["aGP"])
        assertEquals(false, params["hGSI"])
        assertEquals("1.0", params["sSF"])
        assertFalse(params.containsKey("s") || params.containsKey("acId"))
    }

    @Test
    fun theDeviceCountryAndProxyStandInWhenNoCampaign() {
        val params = params(null, true).getRequestParams(null, "uid-2")

        assertEquals("CN", params["cCF"])
        assertEquals("p", params["aIT"])
        assertEquals("uid-2", params["u"])
    }

    @Test
    fun signingRefusesWithoutTheSignatureMagic() {
        val failure = runCatching { runBlocking { params("US", false).getCommonParams(SignatureType.HeartbeatSignatureType) } }
        assertTrue(failure.exceptionOrNull() is IllegalStateException)
    }
}
