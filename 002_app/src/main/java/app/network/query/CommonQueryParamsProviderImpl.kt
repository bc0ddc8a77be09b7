/*
 * Builds the shared query parameter map for network requests from app, device, compliance, account
 * and connectivity data, and can add a signature. The suspend generateParams overload looks up the
 * installation id and hands it to the uid overload. That overload reads every value again on each
 * call, except the implementation version, which is resolved lazily once. Optional values are
 * added only when present: implementation version, GDPR flag, account id and signature.
 * generateSignatureParams returns just the "s" and "t" pair for a timestamp the caller supplies.
 */
package app.network.query

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.res.ResourcesCompat
import app.R
import app.environment.AppInfo
import app.environment.SensorType
import app.environment2.AccountManager
import app.signature.SignatureGenerator
import app.signature.SignatureType
import app.signing.PlayStoreChecker
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.runBlocking
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class CommonQueryParamsProviderImpl(
    private val context: Context,
    private val config: Config,
    private val compliance: Compliance,
    private val environmentInfo: AppInfo,
    private val accountManager: AccountManager,
    private val signatureProvider: SignatureGenerator,
    private val connectivityObserver: ConnectivityObserver
) : CommonQueryParamsProvider {

    /**
     * The string resource is looked up by name in the app's own package, and only on first access.
     * An id of 0 means no such resource exists, so the result is null and "nALV" is left out.
     */
    private val implementationVersion: String? by lazy {
        context.run {
            val resourceId =
                resources.getIdentifier("o7inventory_implementation_version", "string", packageName)
            if (resourceId != 0) {
                resources.getString(resourceId)
            } else {
                null
            }
        }
    }

    /**
     * "s" is computed from the signature type, the installation id and the given timestamp. "t"
     * carries that same timestamp, so both sides can check them together.
     */
    override suspend fun generateSignatureParams(
        signatureType: SignatureType,
        timestamp: Long
    ): Map<String, Any> {
        val uid = environmentInfo.getInstallationId()
        val signature = hashMapOf<String, Any>("s" to signatureProvider.generate(signatureType, uid, timestamp))
        signature["t"] = timestamp
        return signature
    }

    override suspend fun generateParams(signatureType: SignatureType?): Map<String, Any> {
        val uid: String = environmentInfo.getInstallationId()

        return generateParams(signatureType, uid)
    }

    /**
     * A new map is built on every call, so callers may change the result freely.
     */
    override fun generateParams(
        signatureType: SignatureType?,
        uid: String
    ): Map<String, Any> {
        val params = mutableMapOf<String, Any>()

        // The offset is in milliseconds and is sent in whole seconds. For example, 3,600,000 ms
        // becomes 3600.
        val timeZoneOffset = TimeUnit.MILLISECONDS.toSeconds(environmentInfo.deviceInfo.timezoneOffset)

        val deviceInfo = environmentInfo.deviceInfo
        // The config lookup suspends, so runBlocking waits for it on the calling thread. A null
        // defaults object or a null value falls through to the fallback below.
        val clientCountryCode = runBlocking { config.getDefaults()?.value }

        params["aId"] = environmentInfo.appId
        params["aV"] = environmentInfo.deviceName
        params["p"] = environmentInfo.platform
        params["lV"] = environmentInfo.libraryVersion
        params["pLV"] = environmentInfo.libraryVersion
        implementationVersion?.let { params["nALV"] = it }
        params["cMV"] = compliance.getComplianceConfigVersion2()
        params["u"] = uid
        params["lC"] = environmentInfo.getAppVersion()
        // Falls back to the environment's country code when the config has none
        params["cCF"] = clientCountryCode
            ?: environmentInfo.countryCode
        params["dM"] = deviceInfo.model
        params["oV"] = deviceInfo.osVersion
        params["cABI"] = environmentInfo.deviceInfo.getCpuAbi()
        // A configured proxy is checked before the VPN, so when both are present the result is
        // "p".
        params["aIT"] =
            if (connectivityObserver.isProxyConfigured()) {
                "p"
            } else if (connectivityObserver.isVpnActive()) {
                "v"
            } else {
                "n"
            }
        val screenInfo = deviceInfo.screenInfo
        params["dW"] = screenInfo.width
        params["dH"] = screenInfo.height
        // screen scale factor from resources
        val screenScaleFactor : Float = ResourcesCompat.getFloat(context.resources, R.dimen.felis_be_screen_scale_factor)
        // Float.toString gives a dot-decimal value, for example 1.0f becomes "1.0".
        params["sSF"] = screenScaleFactor.toString()
        // Locale.ENGLISH keeps ASCII digits whatever the device locale is. For example, size 2 and
        // dpi 440 give "2,440".
        params["sSFa"] = String.format(
            Locale.ENGLISH,
            "%d,%d",
            screenInfo.size,
            screenInfo.dpi
        )
        params["tZO"] = timeZoneOffset
        // Only a non-null answer is sent, so an undetermined GDPR state omits "aGP".
        compliance.getConsentManager().isGdprApplicable().let { if(it != null) params["aGP"] = it }
        params["sdk"] = deviceInfo.getSdkVersion().toString()
        params["gE"] = deviceInfo.hasFeature(SensorType.Gyroscope)
        params["hGSI"] = PlayStoreChecker.isPlayStoreInstalled(context)
        val market: Uri = Uri.parse("market://details?id=" + context.packageName)
        val marketIntent = Intent(Intent.ACTION_VIEW, market)
        // True when at least one installed activity can open a market URI for this package.
        params["hAMU"] =
            context.packageManager.queryIntentActivities(marketIntent, 0).isNotEmpty()
        accountManager.getAccountId()
            ?.let { params["acId"] = it }
        signatureType?.let {
            // The timestamp is taken at call time, so signed maps differ on each call even when
            // nothing else changes.
            val currentTimeMillis = System.currentTimeMillis()
            val signature = hashMapOf<String, Any>("s" to signatureProvider.generate(it, uid, currentTimeMillis))
            signature["t"] = currentTimeMillis
            params.putAll(signature)
        }
        return params
    }
}
