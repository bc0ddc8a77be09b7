package analytics.tracker.sender

import android.content.Context
import app.layout.AccountManager
import app.networking.DefaultQueryParamsFactory
import app.platform.info.AndroidDeviceInfo
import app.platform.info.AppSettings
import app.remote.config.model.ConfigCountryInfo
import app.signature.ContextSignatureGenerator
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import f.l.a.api.model.ComplianceCheckResult
import java.lang.reflect.Proxy
import java.security.MessageDigest

/**
 * A stand-in for an interface of another area that the test needs: each named member answers the
 * given value (or computes it from the call's arguments); any other member fails the test.
 */
inline fun <reified T> fake(vararg answers: Pair<String, (Array<Any?>) -> Any?>): T {
    val byName = answers.toMap()
    return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        val answer = byName[method.name]
        when {
            answer != null -> answer(args ?: emptyArray())
            method.name == "toString" -> T::class.java.simpleName
            method.name == "hashCode" -> System.identityHashCode(proxy)
            method.name == "equals" -> proxy === args?.get(0)
            else -> throw AssertionError("unexpected call ${method.name}")
        }
    } as T
}

fun value(v: Any?): (Array<Any?>) -> Any? = { v }

/**
 * The common query params as the core graph joins them (DefaultQueryParamsFactory, signed by the
 * program's own ContextSignatureGenerator) over stood-in app (uid "uid-1"), device and compliance facts.
 */
fun programQueryParams(context: Context, campaignCountry: String? = null, proxy: Boolean = false): CommonQueryParamsProvider {
    val config: Config = fake("getCountryInfo" to value(campaignCountry?.let { ConfigCountryInfo(it, false) }))
    val checker: ComplianceChecker = fake("checkComplianceAgeLimit" to value(ComplianceCheckResult(true)))
    val compliance: Compliance = fake("getComplianceChecker" to value(checker), "getComplianceConfigVersion" to value("2.3.1"))
    val settings: AppSettings = fake(
        "fetchDeviceId" to value("uid-1"), "getAppId" to value("mao"), "getDeviceId" to value("dev"),
        "getPlatform" to value("android"), "getLibraryVersion" to value("9.1"), "getBuildFlavor" to value("cn"),
        "getCountryCode" to value("CN"), "getDeviceInfo" to value(AndroidDeviceInfo { context })
    )
    val account: AccountManager = fake("getAccountId" to value(null))
    val connectivity: ConnectivityObserver = fake("isProxyConfigured" to value(proxy), "isVpnActive" to value(true))
    return DefaultQueryParamsFactory({ context }, { config }, { compliance }, { settings }, { account },
        { ContextSignatureGenerator(context) }, { connectivity }).get() as CommonQueryParamsProvider
}

/** Whether a request's query carries the backend's signature: SHA-1 of the uid (u), the time t and the shipped signature magic. */
fun isSigned(context: Context, query: String, uid: String? = null): Boolean {
    val params = query.split("&").associate { it.substringBefore("=") to it.substringAfter("=", "") }
    val magic = context.getString(app.R.string.felis_signature_magic)
    val digest = MessageDigest.getInstance("SHA-1").digest("${uid ?: params["u"]}${params["t"]}$magic".toByteArray())
    return params["s"] == digest.joinToString("") { "%02x".format(it) }
}
