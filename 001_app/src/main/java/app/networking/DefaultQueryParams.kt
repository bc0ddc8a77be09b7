/*
 * Builds the map of query parameters attached to network requests: app and library identifiers,
 * device model, screen metrics, time zone, network route, store presence, compliance values and,
 * when asked, a signature with its timestamp. getCommonParams gets the device id through the
 * suspending fetchDeviceId and passes it to getRequestParams, which does the assembly, while
 * generateSignatureParams produces only the signature pair. Values are read from the injected
 * settings, config, compliance, account and connectivity objects on each call, so a map reflects
 * the state at that moment; only the resource-based version string is read once and cached.
 */
package app.networking

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import androidx.core.content.res.ResourcesCompat
import app.layout.AccountManager
import app.lib.sdk.core.ResourceIds
import app.platform.info.AppSettings
import app.platform.info.FeatureType
import app.signature.SignatureType as SignatureMagic
import app.signature.SignatureGenerator as SignatureProvider
import felis.util.StoreInstallChecker
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

class DefaultQueryParams(
    private val context: Context,
    private val config: Config,
    private val compliance: Compliance,
    private val environmentInfo: AppSettings,
    private val accountManager: AccountManager,
    private val signatureProvider: SignatureProvider,
    private val connectivityObserver: ConnectivityObserver
) : CommonQueryParamsProvider {

    /**
     * Looked up by resource name rather than a generated id, so it is null when the package has no
     * such string, and then "nALV" is left out of every map.
     */
    private val implementationVersion by lazy {
        context.resources.let {
            it.getIdentifier("o7inventory_implementation_version", "string", context.packageName)
                .takeIf { it != Resources.ID_NULL }?.let { resId ->
                    it.getString(resId)
                }
        }
    }

    override suspend fun generateSignatureParams(signatureMagic: SignatureMagic, timestamp: Long): Map<String, Any> {
        // Signs with the device id from fetchDeviceId and the caller's timestamp; both are
        // returned together under "s" and "t".
        val signature = signatureProvider.generate(signatureMagic, environmentInfo.fetchDeviceId(), timestamp)
        return hashMapOf("s" to signature, "t" to timestamp)
    }

    override suspend fun getCommonParams(signatureMagic: SignatureMagic?): Map<String, Any> {
        val uid = environmentInfo.fetchDeviceId()

        return getRequestParams(signatureMagic, uid)
    }

    override fun getRequestParams(signatureMagic: SignatureMagic?, uid: String): Map<String, Any> = mutableMapOf<String, Any>().apply {
        // Converts milliseconds to whole seconds, truncating; for example 19800000 ms becomes
        // 19800.
        val tzOffset = TimeUnit.MILLISECONDS.toSeconds(environmentInfo.getDeviceInfo().getTimeZoneOffset().toLong())
        val deviceInfo = environmentInfo.getDeviceInfo()
        // runBlocking holds the calling thread until the suspending country lookup returns; a null
        // country info or code falls back to the settings' country code below.
        val campaignCountryCode = runBlocking { config.getCountryInfo()?.countryCode }

        put("aId", environmentInfo.getAppId())
        put("aV", environmentInfo.getDeviceId())
        put("p", environmentInfo.getPlatform())
        put("lV", environmentInfo.getLibraryVersion())
        put("pLV", environmentInfo.getLibraryVersion())
        implementationVersion?.let {
            put("nALV", it)
        }
        put("cMV", compliance.getComplianceConfigVersion())
        put("u", uid)
        put("lC", environmentInfo.getBuildFlavor())
        put("cCF", campaignCountryCode ?: environmentInfo.getCountryCode())
        put("dM", deviceInfo.deviceModel)
        put("oV", deviceInfo.getOsVersion())
        put("cABI", environmentInfo.getDeviceInfo().primaryAbi)
        // Proxy is checked first, so a device with both a proxy and a VPN reports "p".
        put("aIT", when {
            connectivityObserver.isProxyConfigured -> "p"
            connectivityObserver.isVpnActive -> "v"
            else -> "n"
        })

        val screenProperties = deviceInfo.screenProperties
        put("dW", screenProperties.width)
        put("dH", screenProperties.height)
        put("sSF", ResourcesCompat.getFloat(context.resources, ResourceIds.felis_be_screen_scale_factor).toString())
        // Locale.ENGLISH keeps ASCII digits whatever the device locale, e.g. size 5 and dpi 420
        // give "5,420".
        val sizePropString = String.format(
            Locale.ENGLISH,
            "%d,%d", screenProperties.size, screenProperties.dpi
        )
        put("sSFa", sizePropString)
        put("tZO", tzOffset)
        compliance.getComplianceChecker().checkComplianceAgeLimit(null).value.let {
            put("aGP", it)
        }
        put("sdk", deviceInfo.sdkVersion.toString())
        put("gE", deviceInfo.hasFeature(FeatureType.Gyroscope))
        put("hGSI", StoreInstallChecker.isPlayStoreInstalled(context))

        // True when some installed activity can open this app's market details URI.
        put(
            "hAMU",
            context.packageManager.queryIntentActivities(
                Intent("android.intent.action.VIEW", Uri.parse("market://details?id=${context.packageName}")),
                0
            ).isNotEmpty()
        )
        accountManager.getAccountId()?.let { accountId ->
            put("acId", accountId)
        }
        // Signature fields are added only when a signature type is given, using a fresh timestamp
        // and the uid passed in rather than a new device id lookup.
        signatureMagic?.let {
            val timestamp = System.currentTimeMillis()
            val map = hashMapOf("s" to signatureProvider.generate(it, uid, timestamp), "t" to timestamp)
            putAll(map)
        }
    }
}
