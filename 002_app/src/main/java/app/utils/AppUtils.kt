/*
 * Collects stateless helpers used across the app: describing errors, precondition checks that
 * throw standard exceptions, notch geometry for displays with cutouts, country-code settings kept
 * in the "prefs" shared preferences file, billing model conversions, copying JSON values into
 * preferences with service-host rewriting, and small numeric, string and hashing routines. The
 * object holds no mutable state except the fixed list of special URI schemes; lasting state lives
 * in shared preferences and in objects reached through Core and EnvironmentProvider. Every notch
 * lookup ends in calculateSafeRect, which turns a notch width and height into an on-screen
 * rectangle for the given orientation. The JSON preference writers build on each other: the
 * put-or-remove variants call putJsonValueAs, which may call replaceServiceHost. The checks that
 * build messages share lenientFormat and positionIndexMessage.
 */
package app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Telephony
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import androidx.annotation.RestrictTo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.Core
import app.adid.AdvertisingIdProvider
import app.analytics.Analytics
import analytics.event.AnalyticsEvent
import app.billing.InAppProductImpl
import app.billing.ProductDetails
import app.billing.database.ProcessorState
import app.billing.model.InAppPurchase
import app.billing.model.PurchaseImpl
import app.billing.model.StoreIapProductImpl
import app.build.BuildInfo
import app.legacy.R
import app.legacy.display.ObstructionInsetCalculator
import app.legacy.display.SafeArea
import app.legacy.environment.EnvironmentProvider
import app.legacy.util.ActionResult
import app.legacy.util.CommonUtils
import app.version.LogUtil
import app.legacy.util.MainHandler
import app.legacy.util.OpenUriRunnable
import app.legacy.util.TalkingAppRunnable
import app.legacy.util.WardrobeRunnable
import felis.logging.LoggerHolder
import navigation.NavigationProvider
import app.networking.RetryException
import app.networking.ValueEncoder
import app.networking.connectivity.RemoveListenerOnCancel
import app.networking.connectivity.ResumeOnNetworkAvailable
import app.remoteconfig.model.DisplayObstructionArea
import app.remoteconfig.model.DisplayObstructions
import app.remoteconfig.model.ScreenOrientation
import app.signing.DisplayUtil
import app.signing.WaitUntilAvailableLambda
import com.google.errorprone.annotations.CanIgnoreReturnValue
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase.PurchaseState
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.funnetworks.ui.dialog.ImmersiveDialog
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import okhttp3.internal.http2.StreamResetException
import retrofit2.HttpException
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.SocketTimeoutException
import java.nio.channels.FileLock
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.NoSuchElementException
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.sqrt

object AppUtils {
    /**
     * Produces a short log label for a failure. An HTTP error becomes "HttpException" plus its
     * code and any message, so 404 with "Not Found" gives "HttpException 404 Not Found". Timeouts
     * and stream resets map to fixed words. A RetryException is described by its cause,
     * recursively; without a cause its message is used, and without a message an empty string. Any
     * other throwable yields its full stack trace text.
     */
    @JvmStatic
    fun Throwable.describeError(): String =
        when (this) {
            is HttpException -> "HttpException ${code()}".let { if (message().isNotEmpty()) "$it ${message()}" else it }
            is SocketTimeoutException -> "timeout"
            is StreamResetException -> "reset"
            is RetryException -> this.cause?.describeError() ?: this.message ?: ""
            else -> stackTraceString(this)
        }

    /**
     * Suspends the caller until the observer reports connectivity, then runs block. When the
     * network is already available, block runs at once without suspending. The cancellation hook
     * is registered before the listener is added, so a cancelled waiter removes its listener
     * instead of leaving it attached to the observer. Exceptions from block propagate unchanged.
     */
    @JvmStatic
    suspend fun <T> ConnectivityObserver.whenConnected(block: suspend () -> T): T {
        if (!isNetworkAvailable()) {
            suspendCancellableCoroutine<Unit> { cont ->
                val listener = ResumeOnNetworkAvailable(this, cont)
                cont.invokeOnCancellation(RemoveListenerOnCancel(this, listener))
                addListener(listener)
            }
        }
        return block()
    }

    /**
     * Read through the session data on every access; nothing is cached here.
     */
    @JvmStatic
    val sessionId: String
        get() = Core.getEntrypoint().getSessionData().fetchSubjectData()

    /**
     * Logs event only when the config's update data exists and its active groups include the
     * event's group id. A null update object or a missing group drops the event silently.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @JvmStatic
    suspend fun Analytics.processIfEligible(config: Config, event: AnalyticsEvent) {
        val groupId = event.groupId
        val activeGroups = config.getUpdates()?.activeGroups

        if (activeGroups?.contains(groupId) == true) {
            logEvent(event)
        }
    }

    /**
     * NavigationProvider takes a FragmentActivity, so a plain Activity receiver throws
     * IllegalStateException.
     */
    @JvmStatic
    fun Activity.getNavigation(): Navigation =
        if (this is FragmentActivity) {
            NavigationProvider.get(this)
        } else {
            throw IllegalStateException("Navigation can be used only with FragmentActivity")
        }

    /**
     * Resolves through the hosting activity; requireActivity throws IllegalStateException when the
     * fragment is not attached.
     */
    @JvmStatic
    fun Fragment.getFragmentNavigation(): Navigation =
        NavigationProvider.get(requireActivity())

    /**
     * Takes the notch size from platform dimension resources when both exist, otherwise from a
     * fixed table keyed by the exact model string. An unknown model leaves both sizes at zero, so
     * calculateSafeRect returns null and so does this method. A returned area is always marked
     * non-transparent.
     */
    @JvmStatic
    fun getModelNotchObstruction(
        screenOrientationGroup: ScreenOrientation,
        activity: Activity,
        model: String
    ): DisplayObstructionArea? {
        var notchHeight = 0
        var notchWidth = 0
        // getIdentifier returns 0 when the named resource does not exist, which is why the check
        // below requires both ids to be positive.
        val notchHeightResId = activity.resources.getIdentifier(
            "notch_height",
            "dimen",
            "android"
        )
        val notchWidthResId = activity.resources.getIdentifier(
            "notch_width",
            "dimen",
            "android"
        )
        if (notchHeightResId > 0 && notchWidthResId > 0) {
            notchHeight = activity.resources.getDimensionPixelSize(notchHeightResId)
            notchWidth = activity.resources.getDimensionPixelSize(notchWidthResId)
        } else {
            // Matching is exact and case-sensitive, so any variation in the model string falls
            // through and leaves both sizes at zero.
            when (model) {
                "POCO F1" -> {
                    notchHeight = 86
                    notchWidth = 588
                }
                "Mi 8", "MI 8 Explorer Edition", "MI 8 UD" -> {
                    notchHeight = 89
                    notchWidth = 560
                }
                "MI 8 SE" -> {
                    notchHeight = 85
                    notchWidth = 540
                }
                "MI8Lite" -> {
                    notchHeight = 82
                    notchWidth = 296
                }
                "Redmi 6 Pro" -> {
                    notchHeight = 89
                    notchWidth = 352
                }
            }
        }

        val rect =
            calculateSafeRect(screenOrientationGroup, notchHeight, notchWidth, activity)
        if (rect != null) {
            return DisplayObstructionArea(
                rect,
                false
            )
        }

        return null
    }

    @JvmStatic
    fun getUserCountryCodeOverride(context: Context): String? {
        val appPrefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val countryCode = appPrefs.getString("ccUserOverride", null)
        LogUtil.debug(
            "CountryManager",
            "getUserCountryCodeOverride: %s ",
            countryCode
        )
        return countryCode
    }

    /**
     * Reads notch bounds from a vendor system property through reflection on the hidden
     * SystemProperties class. The property text is split on commas and colons, and the first four
     * numbers give width as the third minus the first and height as the fourth minus the second,
     * so "10,0:110,80" gives a width of 100 and a height of 80. Every reflection failure, and any
     * other exception such as a missing property or a non-numeric entry, is logged and yields
     * null.
     */
    @JvmStatic
    fun getOppoDisplayObstruction(
        screenOrientationGroup: ScreenOrientation,
        activity: Activity
    ): DisplayObstructionArea? {
        try {
            val SystemProperties =
                Class.forName("android.os.SystemProperties")
            val getMethod: Method =
                SystemProperties.getMethod("get", String::class.java)
            // get is static, so no instance is needed as the receiver.
            val instance: Any? = null
            val prop =
                getMethod.invoke(instance, "ro.oppo.screen.heteromorphism") as String
            val position = IntArray(4)
            // separate counter so that empty entries are skipped
            var j = 0
            // Empty pieces appear when separators are adjacent or lead the text; they are skipped
            // so j counts only real numbers.
            for (string in prop.split("[,:]".toRegex()).toTypedArray()) {
                if (!string.equals("", ignoreCase = true)) {
                    position[j++] = string.toInt()
                }
            }

            val notchHeight = position[3] - position[1]
            val notchWidth = position[2] - position[0]
            val rect = calculateSafeRect(
                screenOrientationGroup,
                notchHeight,
                notchWidth,
                activity
            )
            if (rect != null) {
                return DisplayObstructionArea(
                    rect,
                    false
                )
            }
        } catch (e: ClassNotFoundException) {
            LogUtil.warn(
                "ManufacturerDisplayObstructionsUtils",
                "Failed get classLoader for OPPO display obstruction",
                e
            )
        } catch (e: NoSuchMethodException) {
            LogUtil.warn(
                "ManufacturerDisplayObstructionsUtils",
                "Failed get Oppo display obstruction method",
                e
            )
        } catch (e: IllegalAccessException) {
            LogUtil.warn(
                "ManufacturerDisplayObstructionsUtils",
                "Failed invoke Oppo display obstruction method",
                e
            )
        } catch (e: InstantiationException) {
            LogUtil.warn(
                "ManufacturerDisplayObstructionsUtils",
                "Failed create instance for OPPO display obstruction method",
                e
            )
        } catch (e: InvocationTargetException) {
            LogUtil.warn(
                "ManufacturerDisplayObstructionsUtils",
                "Invoke Oppo display obstruction method exception",
                e
            )
        } catch (e: Exception) {
            LogUtil.warn(
                "ManufacturerDisplayObstructionsUtils",
                "Unexpected Exception while get Oppo display obstruction",
                e
            )
        }

        return null
    }

    /**
     * Loads a vendor utility class by name through the activity's class loader and asks it for the
     * notch size. The array holds width at index 0 and height at index 1, so the two are passed
     * swapped to match calculateSafeRect's height-then-width order. Where the class is absent,
     * ClassNotFoundException is logged and null returned, as for every other failure.
     */
    @JvmStatic
    fun getHuaweiDisplayObstruction(
        screenOrientationGroup: ScreenOrientation,
        activity: Activity
    ): DisplayObstructionArea? {
        try {
            val notchSizeUtil =
                activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            // getNotchSize is called as a static method, so the receiver passed to invoke is
            // ignored.
            val notchSize =
                notchSizeUtil.getMethod("getNotchSize").invoke(notchSizeUtil) as IntArray

            val rect = calculateSafeRect(
                screenOrientationGroup,
                notchSize[1],
                notchSize[0],
                activity
            )
            if (rect != null) {
                return DisplayObstructionArea(
                    rect,
                    false
                )
            }

        } catch (e: ClassNotFoundException) {
            LogUtil.warn(
                "ManufacturerDisplayObstructionsUtils",
                "Failed get classLoader for Huawei display obstruction",
                e
            )
        } catch (e: NoSuchMethodException) {
            LogUtil.warn(
                "ManufacturerDisplayObstructionsUtils",
                "Failed get Huawei display obstruction method",
                e
            )
        } catch (e: IllegalAccessException) {
            LogUtil.warn(
                "ManufacturerDisplayObstructionsUtils",
                "Failed invoke Huawei display obstruction method",
                e
            )
        } catch (e: InvocationTargetException) {
            LogUtil.warn(
                "ManufacturerDisplayObstructionsUtils",
                "Invoke Huawei display obstruction method exception",
                e
            )
        } catch (e: Exception) {
            LogUtil.warn(
                "ManufacturerDisplayObstructionsUtils",
                "Unexpected Exception while trying to get Huawei display obstruction",
                e
            )
        }

        return null
    }

    /**
     * Places a notch of the given size centered on the display edge chosen by orientation, using
     * the display's real pixel size. Height is the depth from that edge and width runs along it:
     * in portrait on a 1080-pixel-wide display, a 560 by 89 notch gives Rect(260, 0, 820, 89). In
     * the landscape cases the width runs along the display height, against the left edge for
     * LANDSCAPE_LEFT and the right edge for LANDSCAPE_RIGHT.
     */
    @JvmStatic
    fun calculateSafeRect(
        screenOrientationGroup: ScreenOrientation,
        notchHeight: Int,
        notchWidth: Int,
        activity: Activity
    ): Rect? {
        // A zero in either dimension means no notch was found, and every caller shown here returns
        // null when this returns null.
        if (notchHeight == 0 || notchWidth == 0) {
            return null
        }

        var notchObstruction: Rect? = null

        val display = DisplayUtil.getDisplay(activity)
        val displaySize = CommonUtils.getRealSize(display)
        val displayWidth = displaySize.x
        val displayHeight = displaySize.y

        when (screenOrientationGroup) {
            ScreenOrientation.PORTRAIT ->
                notchObstruction = Rect(
                    (displayWidth - notchWidth) / 2,
                    0,
                    (displayWidth + notchWidth) / 2,
                    notchHeight
                )

            ScreenOrientation.PORTRAIT_UPSIDE_DOWN ->
                notchObstruction = Rect(
                    (displayWidth - notchWidth) / 2,
                    displayHeight - notchHeight,
                    (displayWidth + notchWidth) / 2,
                    displayHeight
                )

            ScreenOrientation.LANDSCAPE_LEFT ->
                notchObstruction = Rect(
                    0,
                    (displayHeight - notchWidth) / 2,
                    notchHeight,
                    (displayHeight + notchWidth) / 2
                )

            ScreenOrientation.LANDSCAPE_RIGHT ->
                notchObstruction = Rect(
                    displayWidth - notchHeight,
                    (displayHeight - notchWidth) / 2,
                    displayWidth,
                    (displayHeight + notchWidth) / 2
                )
        }

        return notchObstruction
    }

    /**
     * Follows redirect responses for URIs whose host appears inside any service URL of the current
     * environment, recursing on each Location header. It stops at redirectCount 5, when the URI
     * carries the "o7noredirectinapp" marker, when no service URL matches, or when no response
     * gives a Location. Any request exception returns the URI reached so far. A URI without a host
     * throws NullPointerException at the host check.
     */
    @JvmStatic
    fun resolveRedirect(uri: Uri, redirectCount: Int, context: Context): Uri {
        val environment = EnvironmentProvider.getEnvironment()
        for (serviceUrl in Core.getEntrypoint().getSessionData().getServiceUrls(environment)) {
            if (serviceUrl.contains(uri.host!!)
                && !uri.toString().contains("o7noredirectinapp")
                && redirectCount < 5
            ) {
                try {
                    LogUtil.verbose("ActionUtils", "Calling Acme redirect #%d: %s", redirectCount, uri)
                    val response = CommonUtils.httpRequest(
                        uri.toString(), null, CommonUtils.HttpMethod.GET, StringBuilder(),
                        null, null, false
                    )
                    // The Location value is copied out before the response is closed, and the
                    // close happens before recursing, so each hop finishes its response before the
                    // next request starts.
                    val location = response.location
                    response.close()
                    if (location != null) {
                        val redirectUri = Uri.parse(location)
                        LogUtil.debug("ActionUtils", "Got Acme redirect location: %s", redirectUri)
                        return resolveRedirect(redirectUri, redirectCount + 1, context)
                    }
                } catch (e: Exception) {
                    LogUtil.warnFormat("ActionUtils", "Exception while resolving uri %s", uri, e)
                    return uri
                }
            }
        }
        LogUtil.debug("ActionUtils", "Not a Acme redirect or limit reached: %s", uri)
        return uri
    }

    /**
     * Defaults to true when the "sCCO" flag has never been stored.
     */
    @JvmStatic
    fun Context.shouldOverrideCountryCode(): Boolean {
        val appPrefs = getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val shouldOverrideCountryCode = appPrefs.getBoolean("sCCO", true);
        LogUtil.debug(
            "CountryManager",
            "isCountryCodeOverrideEnabled: %s ",
            shouldOverrideCountryCode
        )
        return shouldOverrideCountryCode
    }

    /**
     * Serializes the orientation, each obstruction as x, y, width, height and its transparent
     * flag, and the safe area into one JSON string. When a JSONException occurs, the fields added
     * before it are still returned, so the output can be partial.
     */
    @JvmStatic
    fun buildDisplayInfoJson(
        displayObstructions: DisplayObstructions, displaySafeArea: SafeArea
    ): String {
        val jsonObject = JSONObject()
        try {
            val o = when (displayObstructions.orientation) {
                ScreenOrientation.PORTRAIT -> "portrait"
                ScreenOrientation.PORTRAIT_UPSIDE_DOWN -> "portraitUpsideDown"
                ScreenOrientation.LANDSCAPE_LEFT -> "landscapeLeft"
                ScreenOrientation.LANDSCAPE_RIGHT -> "landscapeRight"
            }
            jsonObject.put("orientation", o)

            val jsonArray = JSONArray()
            // The array is attached before it is filled; org.json keeps the reference, so the
            // objects added below still appear in the output.
            jsonObject.put("obstructions", jsonArray)
            for ((rect, transparent) in displayObstructions.obstructions) {
                val obstructionObj = JSONObject()
                obstructionObj.put("x", rect.left)
                obstructionObj.put("y", rect.top)
                obstructionObj.put("width", rect.width())
                obstructionObj.put("height", rect.height())
                obstructionObj.put("transparent", transparent)
                jsonArray.put(obstructionObj)
            }
            jsonObject.put("safeArea", displaySafeArea.toJson())
        } catch (e: JSONException) {
            LogUtil.error("Failed creating display obstructions info JSON", e)
        }
        return jsonObject.toString()
    }

    /**
     * Read from a boolean resource on each access, so the value follows whichever resource set the
     * app was built with.
     */
    @JvmStatic
    val Context.isChinaBuild: Boolean
        get() = resources.getBoolean(R.bool.china_build)

    /**
     * Throws IllegalStateException when the receiver's g_3 flag is set.
     */
    @JvmStatic
    fun f.i.a.a.a.d.m_2.checkNotFinished() {
        if (g_3) {
            throw IllegalStateException("AdSession is finished")
        }
    }

    /**
     * Requires f_4 to be set and g_3 to be clear, in that order, so an unstarted receiver reports
     * "not started" before any finished check.
     */
    @JvmStatic
    fun f.i.a.a.a.d.m_2.checkStarted() {
        if (!f_4) {
            throw IllegalStateException("AdSession is not started")
        }
        if (g_3) {
            throw IllegalStateException("AdSession is finished")
        }
    }

    @JvmStatic
    fun f.i.a.a.a.d.m_2.checkImpressionAllowed() {
        if (b_3.a != f.i.a.a.a.d.i_2.NATIVE) {
            throw IllegalStateException("Impression event is not expected from the Native AdSession")
        }
    }

    /**
     * Logs at error level under the "OMIDLIB" tag; e may be null, in which case only the message
     * is logged.
     */
    @JvmStatic
    fun logError(message: String, e: Exception?) {
        if (f.i.a.a.a.c.a) {
            TextUtils.isEmpty(message)
        }
        Log.e("OMIDLIB", message, e)
    }

    /**
     * Euclidean distance computed in double precision and narrowed to Float; (0, 0) to (3, 4)
     * gives 5.0.
     */
    @JvmStatic
    fun floatDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = (x1 - x2).toDouble()
        val dy = (y1 - y2).toDouble()
        return sqrt(dy * dy + dx * dx).toFloat()
    }

    /**
     * Same computation as floatDistance for integer points; the differences are taken in Int
     * before widening.
     */
    @JvmStatic
    fun distance(x1: Int, y1: Int, x2: Int, y2: Int): Float {
        val dx = (x1 - x2).toDouble()
        val dy = (y1 - y2).toDouble()
        return sqrt(dy * dy + dx * dx).toFloat()
    }

    /**
     * Throws IllegalArgumentException carrying errorMessage for null and for the empty string;
     * whitespace-only text passes.
     */
    @JvmStatic
    fun checkNotEmpty(obj: String?, errorMessage: String?) {
        if (!TextUtils.isEmpty(obj)) {
            return
        }
        throw IllegalArgumentException(errorMessage)
    }

    /**
     * Schemes recognised by handleSpecialScheme; any other scheme leaves its result at NORMAL.
     */
    private val specialScheme = listOf("o7msg", "o7wardrobe", "o7talkingapp")

    @JvmStatic
    fun Activity.handleSpecialScheme(uri: Uri, chooserTitle: String?, requestCode: Int): ActionResult {
        var schemePresent = ActionResult.NORMAL
        uri.scheme?.let { s ->
            if (specialScheme.contains(s)) {
                val finalUrl = uri.toString()
                if (s == "o7msg") {
                    val finalMessage = Uri.decode(finalUrl.replaceFirst(s + "://", ""))
                    //  try to send text via SMS
                    try {
                        val intent = Intent(Intent.ACTION_SEND)
                        // Targets the default SMS app when one is set; a null package leaves the
                        // intent open to every matching handler.
                        val packageName = Telephony.Sms.getDefaultSmsPackage(this)
                        if (packageName != null) {
                            intent.setPackage(packageName)
                        }
                        intent.type = "vnd.android-dir/mms-sms"
                        intent.putExtra("sms_body", finalMessage)
                        intent.putExtra(Intent.EXTRA_TEXT, finalMessage)
                        LogUtil.log("ActionUtils", "Sending message with default sms app")
                        startActivityForResult(
                            Intent.createChooser(intent, chooserTitle),
                            requestCode
                        )
                    } catch (e: Exception) {
                        // Retries without a package restriction when the first launch throws. This
                        // second launch is not wrapped, so an exception from it reaches the
                        // caller.
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "vnd.android-dir/mms-sms"
                        intent.putExtra("sms_body", finalMessage)
                        intent.putExtra(Intent.EXTRA_TEXT, finalMessage)
                        LogUtil.log("ActionUtils", "Sending message at generic try with chooser")
                        startActivityForResult(
                            Intent.createChooser(intent, chooserTitle),
                            requestCode
                        )
                    }
                    schemePresent = ActionResult.O7MSG
                } else if (s == "o7wardrobe") {
                    runOnUiThread(WardrobeRunnable(finalUrl))
                    schemePresent = ActionResult.O7WARDROBE
                } else if (s == "o7talkingapp") {
                    runOnUiThread(TalkingAppRunnable(finalUrl))
                    schemePresent = ActionResult.O7TALKINGAPP
                }
            }
        }
        return schemePresent
    }

    /**
     * True only for an HttpException with a 4xx code other than 429. Any other exception yields a
     * null code, which is outside the range, so the result is false.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @JvmStatic
    fun Exception.isClientError(): Boolean {
        return (this as? HttpException)?.code().let {
            if (it in 400..499 && it != 429) true else false
        }
    }

    /** Number of ways to choose [k] elements out of [n]. */
    @JvmStatic
    fun binomial(n: Int, k: Int): Int {
        // Multiplies the factors from n down to larger + 1 and divides by 1, 2, ... as it goes.
        // Each division is exact because a product of j consecutive integers is divisible by j!.
        // Trace n = 5, k = 2: smaller = 2 and larger = 3; top 5 gives 5, divided by 1; top 4 gives
        // 20, divided by 2 to make 10; the loop stops at top 3 and returns 10.
        var top = n
        var smaller = n - k
        var larger = k
        // C(n, k) equals C(n, n - k), so keeping the lesser of the two as smaller keeps the number
        // of division steps as small as possible.
        if (smaller > larger) {
            val swap = smaller
            smaller = larger
            larger = swap
        }
        // result is an Int, so an intermediate product above Int.MAX_VALUE wraps without error.
        var result = 1
        var divisor = 1
        while (top > larger) {
            result *= top
            if (divisor <= smaller) {
                result /= divisor
                divisor++
            }
            top--
        }
        while (divisor <= smaller) {
            result /= divisor
            divisor++
        }
        return result
    }

    /**
     * Int addition, so a total above Int.MAX_VALUE wraps without error; an empty array gives 0.
     */
    @JvmStatic
    fun sum(values: IntArray): Int {
        var total = 0
        for (value in values) {
            total += value
        }
        return total
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, with a leading zero
     * when needed, so 10 becomes "0a" and -1 becomes "ff". Empty input returns "".
     */
    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String {
        val builder = StringBuilder()
        for (b in bytes) {
            val hex = Integer.toHexString(b.toInt() and 0xff)
            if (hex.length == 1) {
                builder.append('0')
            }
            builder.append(hex)
        }
        return builder.toString()
    }

    /**
     * Collections whose class is nested inside Guava's Ints, such as its list views over int
     * arrays, are handed to Ints.toArray. Any other collection is copied element by element, where
     * a null element throws NullPointerException through checkNonNull and non-integer numbers are
     * truncated by toInt.
     */
    @JvmStatic
    fun toIntArray(collection: Collection<Number>): IntArray {
        if (collection.javaClass.enclosingClass == com.google.common.primitives.Ints::class.java) {
            return com.google.common.primitives.Ints.toArray(collection)
        }
        val boxedArray = collection.toTypedArray()
        val length = boxedArray.size
        val array = IntArray(length)
        for (i in 0 until length) {
            array[i] = checkNonNull(boxedArray[i]).toInt()
        }
        return array
    }

    /**
     * Returns the same instance when no ASCII uppercase letter is present. Otherwise it copies the
     * string once and lowercases from the first uppercase position on. Only A to Z change; other
     * characters, including non-ASCII letters, are left as they are.
     */
    @JvmStatic
    fun asciiToLowerCase(string: String): String {
        val length = string.length
        for (i in 0 until length) {
            if (string[i] in 'A'..'Z') {
                val chars = string.toCharArray()
                for (j in i until length) {
                    val c = chars[j]
                    if (c in 'A'..'Z') {
                        // Letters A to Z and a to z differ only in bit 0x20, so flipping that bit
                        // switches case.
                        chars[j] = (c.code xor 0x20).toChar()
                    }
                }
                return String(chars)
            }
        }
        return string
    }

    /**
     * Returns the SHA-1 digest of the UTF-8 bytes as 40 hex characters. When the platform lacks
     * SHA-1, the error is logged and the caller receives the input text in place of a digest.
     */
    @JvmStatic
    fun String.sha1(): String {
        var result = this
        try {
            val digest = MessageDigest.getInstance("SHA-1")
            digest.update(toByteArray(Charsets.UTF_8))
            result = bytesToHex(digest.digest())
        } catch (e: NoSuchAlgorithmException) {
            LoggerHolder.getLogger().error("Error occurred when calculating SHA1 hash", e)
        }
        return result
    }

    /**
     * Null-safe equality: two nulls are equal, and a non-null first operand decides through its
     * own equals.
     */
    @JvmStatic
    fun objectsEqual(first: Any?, second: Any?): Boolean {
        return first === second || (first != null && first.equals(second))
    }

    /**
     * Converts every value with toString, so a null value becomes the text "null"; keys are kept
     * as they are.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @JvmStatic
    fun <T> Map<String, T>.toStringValues(): Map<String, String> =
        mapValues { it.value.toString() }

    /**
     * Compares two sequences, ignoring case for ASCII letters only; every other character must
     * match exactly. The same reference returns true before any work, and a length mismatch
     * returns false.
     */
    @JvmStatic
    fun asciiEqualsIgnoreCase(first: CharSequence, second: CharSequence): Boolean {
        val length = first.length
        if (first === second) {
            return true
        }
        if (length != second.length) {
            return false
        }
        for (i in 0 until length) {
            val c1 = first[i]
            val c2 = second[i]
            if (c1 != c2) {
                // position in the alphabet, wrapped to an unsigned char
                val alphaIndex = ((c1.code or 0x20) - 'a'.code) and 0xFFFF
                if (alphaIndex >= 26 || alphaIndex != (((c2.code or 0x20) - 'a'.code) and 0xFFFF)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Mirror of asciiToLowerCase: it returns the same instance when no a to z letter exists, and
     * otherwise makes one copy uppercased from the first lowercase position.
     */
    @JvmStatic
    fun asciiToUpperCase(string: String): String {
        val length = string.length
        for (i in 0 until length) {
            if (string[i] in 'a'..'z') {
                val chars = string.toCharArray()
                for (j in i until length) {
                    val c = chars[j]
                    if (c in 'a'..'z') {
                        chars[j] = (c.code xor 0x20).toChar()
                    }
                }
                return String(chars)
            }
        }
        return string
    }

    /**
     * Returns at once when config data is already present. Otherwise it runs
     * WaitUntilAvailableLambda on the main dispatcher with a fresh deferred, then suspends until
     * that deferred is completed. If nothing completes it, the caller stays suspended until
     * cancelled.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @JvmStatic
    suspend fun Config.awaitConfigData() {
        if (getConfigData() != null) {
            return
        }
        val deferred = CompletableDeferred<Unit>()
        withContext(Dispatchers.Main, WaitUntilAvailableLambda(this, deferred, null))
        deferred.await()
    }

    /**
     * A null throwable yields an empty string.
     */
    @JvmStatic
    fun stackTraceString(throwable: Throwable?): String {
        val writer = StringWriter()
        throwable?.printStackTrace(PrintWriter(writer))
        return writer.toString()
    }

    /**
     * Reads only the first element; an empty iterable returns defaultValue, which may itself be
     * null.
     */
    @JvmStatic
    fun <T> getFirst(iterable: Iterable<T>, defaultValue: T?): T? {
        val iterator = iterable.iterator()
        return if (iterator.hasNext()) iterator.next() else defaultValue
    }

    /**
     * Reads the "cC" key that setGridCountryCode writes to the "prefs" file; returns null when it
     * was never set.
     */
    @JvmStatic
    fun getGridCountryCode(context: Context): String? {
        val countryCode = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("cC", null)
        LogUtil.debug("CountryManager", "getGridCountryCode: %s ", countryCode)
        return countryCode
    }

    /**
     * A List is answered by index in constant time, and any other iterable is walked to its end.
     * Both paths throw NoSuchElementException when empty, the second through iterator.next.
     */
    @JvmStatic
    fun <T> getLast(iterable: Iterable<T>): T {
        if (iterable is List<T>) {
            if (iterable.isEmpty()) {
                throw NoSuchElementException()
            }
            return iterable[iterable.size - 1]
        }
        val iterator = iterable.iterator()
        var last: T
        do {
            last = iterator.next()
        } while (iterator.hasNext())
        return last
    }

    /** Value of a combination of element widths, optionally excluding all-narrow patterns. */
    @JvmStatic
    fun widthsValue(widths: IntArray, maxWidth: Int, noNarrow: Boolean): Int {
        // Sums, for each element except the last, the number of ways the remaining width could be
        // spread over the remaining elements with this element narrower than its actual width.
        // From that count it removes splits that would put some element above maxWidth and, when
        // noNarrow holds, applies a further correction. With maxWidth 8 and noNarrow false, [2, 1]
        // gives 1 while [1, 2] gives 0, since a first width of 1 leaves nothing smaller to count.
        var remainingWidth = 0
        for (width in widths) {
            remainingWidth += width
        }
        val elements = widths.size
        var value = 0
        // Each element's bit is set when that element starts and cleared after its first trial
        // width, while a width-1 element keeps its bit for good. The mask is therefore zero only
        // from the second trial width on, and only while every earlier element was wider than 1;
        // only then does the noNarrow correction apply.
        var narrowMask = 0
        var bar = 0
        while (bar < elements - 1) {
            val barMask = 1 shl bar
            narrowMask = narrowMask or barMask
            var elementWidth = 1
            while (elementWidth < widths[bar]) {
                val available = remainingWidth - elementWidth
                val remainingElements = elements - bar
                var subValue = binomial(available - 1, remainingElements - 2)
                if (noNarrow && narrowMask == 0) {
                    val others = remainingElements - 1
                    if (available - others >= others) {
                        subValue -= binomial(available - remainingElements, remainingElements - 2)
                    }
                }
                // With more than one element after this one, splits that put a later element above
                // maxWidth are counted per too-wide width and subtracted once per possible
                // position. With exactly one element left, the single split is invalid when
                // available itself exceeds maxWidth.
                if (remainingElements - 1 > 1) {
                    var tooWide = 0
                    var width = available - (remainingElements - 2)
                    while (width > maxWidth) {
                        tooWide += binomial(available - width - 1, remainingElements - 3)
                        width--
                    }
                    subValue -= (elements - 1 - bar) * tooWide
                } else if (available > maxWidth) {
                    subValue--
                }
                value += subValue
                elementWidth++
                narrowMask = narrowMask and barMask.inv()
            }
            // After the inner loop, elementWidth equals the element's actual width, or 1 if that
            // width was 1 or less, so this removes it from the pool for the later elements.
            remainingWidth -= elementWidth
            bar++
        }
        return value
    }

    /**
     * Returns the first non-negative inset the calculator reports, scanning obstructions in order,
     * so earlier obstructions take priority; a negative value means that area does not apply. Null
     * obstructions, a null point, or no matching area all give 0.
     */
    @JvmStatic
    fun getObstructionInset(
        displayObstructions: DisplayObstructions?,
        point: Point?,
        calculator: ObstructionInsetCalculator
    ): Int {
        if (displayObstructions != null && point != null) {
            for (area in displayObstructions.obstructions) {
                val inset = calculator.getInset(point, displayObstructions.orientation, area.rect)
                if (inset >= 0) {
                    return inset
                }
            }
        }
        return 0
    }

    /**
     * Uses Spring's StringUtils.hasText, so empty and whitespace-only strings are both rejected.
     */
    @JvmStatic
    fun checkValidArgument(value: String, errorMessage: String?) {
        if (!org.springframework.util.StringUtils.hasText(value)) {
            throw IllegalArgumentException(errorMessage)
        }
    }

    /**
     * Adds every remaining element, using up the iterator, and returns true if any add changed the
     * collection. The non-short-circuit or keeps calling add after the first true.
     */
    @CanIgnoreReturnValue
    @JvmStatic
    fun <T> addAll(collection: MutableCollection<T>, iterator: Iterator<T>): Boolean {
        var changed = false
        while (iterator.hasNext()) {
            changed = changed or collection.add(iterator.next())
        }
        return changed
    }

    /**
     * Replaces each "%s" in turn with the next argument's string form; other format specifiers are
     * copied as plain text. Extra arguments are appended in square brackets, and a "%s" with no
     * argument stays as it is, so ("x %s", 1, 2) gives "x 1 [2]" and ("%s and %s", 1) gives "1 and
     * %s". A null template becomes "null".
     */
    @JvmStatic
    fun lenientFormat(template: String?, vararg args: Any?): String {
        val templateString = template.toString()
        @Suppress("UNCHECKED_CAST")
        val values = args as Array<Any?>
        for (i in values.indices) {
            val original = values[i]
            try {
                // toString can throw. The failure is logged and replaced by a marker naming the
                // class, identity hash and exception type, so formatting continues with the other
                // arguments.
                values[i] = original.toString()
            } catch (e: Exception) {
                val objectToString =
                    original!!.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(original))
                Logger.getLogger("com.google.common.base.Strings")
                    .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                values[i] = "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }
        // The capacity estimate allows 16 characters per argument plus the template length; the
        // builder still grows if the text is longer.
        val builder = StringBuilder(values.size * 16 + templateString.length)
        var templateStart = 0
        var i = 0
        while (i < values.size) {
            val placeholderStart = templateString.indexOf("%s", templateStart)
            if (placeholderStart == -1) {
                break
            }
            builder.append(templateString, templateStart, placeholderStart)
            builder.append(values[i])
            templateStart = placeholderStart + 2
            i++
        }
        builder.append(templateString, templateStart, templateString.length)
        // arguments without a placeholder are appended in square brackets
        if (i < values.size) {
            builder.append(" [")
            builder.append(values[i])
            for (j in i + 1 until values.size) {
                builder.append(", ")
                builder.append(values[j])
            }
            builder.append(']')
        }
        return builder.toString()
    }

    /**
     * Delegates to Guava's Predicates.and, which stops evaluating as soon as first returns false.
     */
    @JvmStatic
    fun <T> andPredicates(first: com.google.common.base.Predicate<in T>, second: com.google.common.base.Predicate<in T>): com.google.common.base.Predicate<T> =
        com.google.common.base.Predicates.and(first, second)

    /**
     * Holds a shared lock over the whole file while delegate runs, so other shared readers can
     * proceed while an exclusive lock waits. The lock is released afterwards even when delegate
     * throws. A failure to release is swallowed, so it cannot replace delegate's result or
     * exception. The stream itself is left open.
     */
    @Throws(IOException::class)
    @JvmStatic
    fun <T> FileInputStream.readLocked(delegate: (InputStream) -> T): T {
        var lock: FileLock? = null
        try {
            lock = channel.lock(0L, Long.MAX_VALUE, true)
            return delegate(this)
        } finally {
            runCatching { lock?.release() }
        }
    }

    /**
     * Same pattern as readLocked, but lock() takes an exclusive lock on the whole file and blocks
     * until no overlapping lock is held.
     */
    @Throws(IOException::class)
    @JvmStatic
    fun <T> FileOutputStream.writeLocked(delegate: (OutputStream) -> T): T {
        var lock: FileLock? = null
        try {
            lock = channel.lock()
            return delegate(this)
        } finally {
            runCatching { lock?.release() }
        }
    }

    /**
     * A negative index is reported before size is checked. A non-negative index always gets the
     * "greater than size" message, even when it is in range, and the callers shown here reach this
     * only after a failed bounds check. For index -1 and description "index" the result is "index
     * (-1) must not be negative".
     */
    @JvmStatic
    fun positionIndexMessage(index: Int, size: Int, description: String?): String {
        if (index < 0) {
            return lenientFormat("%s (%s) must not be negative", description, index)
        }
        if (size < 0) {
            throw IllegalArgumentException("negative size: $size")
        }
        return lenientFormat("%s (%s) must not be greater than size (%s)", description, index, size)
    }

    /**
     * Classifies a product id by substring: any listed word makes it non-consumable,
     * "subscription" further makes it a subscription, and everything else is consumable. Because
     * && binds tighter than ||, "unlimited" counts only in ids without an underscore, so
     * "unlimited" is non-consumable while "pack_unlimited" is consumable. Matching is
     * case-sensitive.
     */
    @JvmStatic
    fun String.toInAppProduct(): InAppProduct {
        val isNonConsumable = contains("subscription")
                || contains("infinite")
                || contains("unlock")
                || contains("upgrade")
                || contains("character")
                || contains("double")
                || contains("puzzles")
                || contains("unlimited") && !contains("_")
                || contains("build")
                || contains("removeads")
        val type = if (!isNonConsumable) {
            InAppProduct.InAppProductType.Consumable
        } else if (contains("subscription")) {
            InAppProduct.InAppProductType.Subscription
        } else {
            InAppProduct.InAppProductType.NonConsumable
        }
        return InAppProductImpl(this, type)
    }

    /**
     * Only the BuyPending processor state maps to Pending; every other state is reported as
     * Purchased.
     */
    @JvmStatic
    fun Purchase.toInAppPurchase(): InAppPurchase {
        val state = if (processorState == ProcessorState.BuyPending) PurchaseState.Pending else PurchaseState.Purchased
        return InAppPurchase(productId, purchaseToken, orderId, state, isConfirmed, payload)
    }

    @JvmStatic
    fun checkArgument(expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException()
        }
    }

    /**
     * isProcessed is false for BuyPending and BuyCompleted and true for every other state. Without
     * a purchase token, the identifier falls back to productId followed directly by orderId, with
     * no separator.
     */
    @JvmStatic
    fun Purchase.toApiPurchase(): com.ixtenix.felis.billing.api.Purchase {
        val state = if (processorState == ProcessorState.BuyPending) PurchaseState.Pending else PurchaseState.Purchased
        val isProcessed =
            processorState != ProcessorState.BuyPending && processorState != ProcessorState.BuyCompleted
        val identifier = purchaseToken ?: (productId + orderId)
        return PurchaseImpl(state, verificationData, isProcessed, isConfirmed, identifier)
    }

    /**
     * errorMessage is converted with toString, so a null message becomes the text "null".
     */
    @JvmStatic
    fun checkArgumentWithMessage(expression: Boolean, errorMessage: Any?) {
        if (!expression) {
            throw IllegalArgumentException(errorMessage.toString())
        }
    }

    /**
     * The purchase is converted through toApiPurchase when given; otherwise the details carry
     * null.
     */
    @JvmStatic
    fun InAppProductDetails.toProductDetails(purchase: Purchase?): ProductDetails {
        return StoreIapProductImpl(
            productId, type, price, formattedPrice, currencyCode, title, description,
            purchase?.toApiPurchase()
        )
    }

    /**
     * lenientFormat runs only when the check fails, so a passing check builds no string.
     */
    @JvmStatic
    fun checkArgumentFormat(expression: Boolean, template: String?, arg: Long) {
        if (!expression) {
            throw IllegalArgumentException(lenientFormat(template, arg))
        }
    }

    /**
     * Shows a non-cancelable dialog with a large spinner, posts OpenUriRunnable to the main
     * handler with that dialog, and returns NORMAL at once, before the URI is opened. If showing
     * the dialog fails, the error is ignored and the URI is still opened. A missing MainHandler
     * instance throws NullPointerException.
     */
    @JvmStatic
    fun openWithProgressDialog(activity: Activity, uri: Uri): ActionResult {
        val dialog = ImmersiveDialog(activity)
        // ColorDrawable(0) is fully transparent, so only the spinner shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleLarge)
        // Android throws if window features are requested after content is set, so this must
        // precede setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(progressBar)
        dialog.setCancelable(false)
        dialog.setOwnerActivity(activity)
        try {
            dialog.show()
        } catch (e: Exception) {
            // ignored
        }
        val mainHandler = MainHandler.getInstance()
        val openTask = OpenUriRunnable(activity, uri, null, -1, dialog, null)
        if (mainHandler == null) {
            throw NullPointerException()
        }
        requireNonNullWithMessage(openTask, "runnable must not be null")
        mainHandler.handler.post(openTask)
        return ActionResult.NORMAL
    }

    @JvmStatic
    fun requireArgument(expression: Boolean, errorMessage: Any?) {
        if (!expression) {
            throw IllegalArgumentException(errorMessage.toString())
        }
    }

    /**
     * Returns index when 0 <= index < size. Otherwise a negative index is reported first, and a
     * non-negative index with a negative size throws IllegalArgumentException instead of
     * IndexOutOfBoundsException. Index 5 with size 3 gives "index (5) must be less than size (3)".
     */
    @CanIgnoreReturnValue
    @JvmStatic
    fun checkElementIndex(index: Int, size: Int): Int {
        if (index >= 0 && index < size) {
            return index
        }
        val message = if (index >= 0) {
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
        } else {
            lenientFormat("%s (%s) must not be negative", "index", index)
        }
        throw IndexOutOfBoundsException(message)
    }

    /**
     * Uses the same key in JSON and preferences, with no host rewriting; the return value follows
     * putJsonValueAs.
     */
    @JvmStatic
    fun putJsonValue(
        editor: SharedPreferences.Editor, host: String, json: JSONObject, key: String, context: Context
    ): Boolean {
        return putJsonValueAs(editor, host, json, key, key, false, context)
    }

    /**
     * Returns element unchanged; a null throws with a message such as "at index 2".
     */
    @CanIgnoreReturnValue
    @JvmStatic
    fun checkElementNotNull(element: Any?, index: Int): Any {
        if (element == null) {
            throw NullPointerException("at index $index")
        }
        return element
    }

    /**
     * Writes json[jsonKey] into the editor under prefsKey, rewriting its service host to host when
     * replaceHost is set. Returns true only when the key exists and reads as a string; an absent
     * key or a JSONException returns false and writes nothing. The change stays in the editor
     * until the caller applies or commits it.
     */
    @JvmStatic
    fun putJsonValueAs(
        editor: SharedPreferences.Editor, host: String, json: JSONObject, jsonKey: String, prefsKey: String,
        replaceHost: Boolean, context: Context
    ): Boolean {
        if (json.has(jsonKey)) {
            try {
                val value = json.getString(jsonKey)
                LogUtil.verbose("GridManager", "putString(): %s = %s", jsonKey, value)
                if (replaceHost) {
                    editor.putString(prefsKey, replaceServiceHost(value, host))
                } else {
                    editor.putString(prefsKey, value)
                }
                return true
            } catch (e: JSONException) {
                e.printStackTrace()
                return false
            }
        }
        return false
    }

    /**
     * Checks every argument in order and returns the same array; the first null throws with its
     * position.
     */
    @CanIgnoreReturnValue
    @JvmStatic
    fun checkElementsNotNull(vararg array: Any?): Array<out Any?> {
        for (i in array.indices) {
            checkElementNotNull(array[i], i)
        }
        return array
    }

    /**
     * Same as putOrRemoveJsonValueAs with one key for both sides and no host rewriting.
     */
    @JvmStatic
    fun putOrRemoveJsonValue(
        preferences: SharedPreferences, editor: SharedPreferences.Editor, host: String, json: JSONObject,
        key: String, context: Context
    ) {
        putOrRemoveJsonValueAs(preferences, editor, host, json, key, key, false, context)
    }

    /**
     * The key is checked first, so an entry with both parts null reports the null key.
     */
    @JvmStatic
    fun checkEntryNotNull(key: Any?, value: Any?) {
        if (key == null) {
            throw NullPointerException("null key in entry: null=$value")
        }
        if (value == null) {
            throw NullPointerException("null value in entry: $key=null")
        }
    }

    /**
     * When the JSON lacks the key or it cannot be read, any stored preference under prefsKey is
     * removed, so the settings follow the JSON. contains reads the stored preferences, not edits
     * still pending in the editor.
     */
    @JvmStatic
    fun putOrRemoveJsonValueAs(
        preferences: SharedPreferences, editor: SharedPreferences.Editor, host: String, json: JSONObject,
        jsonKey: String, prefsKey: String, replaceHost: Boolean, context: Context
    ) {
        if (!putJsonValueAs(editor, host, json, jsonKey, prefsKey, replaceHost, context) && preferences.contains(prefsKey)) {
            editor.remove(prefsKey)
        }
    }

    /**
     * Returns value unchanged; zero is accepted.
     */
    @CanIgnoreReturnValue
    @JvmStatic
    fun checkNonNegative(value: Int, name: String?): Int {
        if (value < 0) {
            throw IllegalArgumentException("$name cannot be negative but was: $value")
        }
        return value
    }

    /**
     * Same key for JSON and preferences, with host rewriting controlled by replaceHost.
     */
    @JvmStatic
    fun putOrRemoveJsonValueReplacing(
        preferences: SharedPreferences, editor: SharedPreferences.Editor, host: String, json: JSONObject,
        key: String, replaceHost: Boolean, context: Context
    ) {
        putOrRemoveJsonValueAs(preferences, editor, host, json, key, key, replaceHost, context)
    }

    @CanIgnoreReturnValue
    @JvmStatic
    fun <T> checkNonNull(value: T?): T {
        if (value == null) {
            throw NullPointerException()
        }
        return value
    }

    /** Replaces the first matching service host in [value] with [host]. */
    @JvmStatic
    fun replaceServiceHost(value: String, host: String): String {
        var result = value
        var replacement = host
        val environment = EnvironmentProvider.getEnvironment()
        val serviceUrls = ArrayList(Core.getEntrypoint().getSessionData().getServiceUrls(environment))
        // Build levels of 1 or below add one more host to the candidates.
        if (BuildInfo.buildLevel <= 1) {
            serviceUrls.add("apps.company.example")
        }
        for (url in serviceUrls) {
            var serviceUrl = url
            if (!result.contains(serviceUrl) && !serviceUrl.contains(result)
                || serviceUrl.contains(replacement) || replacement.contains(serviceUrl)
            ) {
                continue
            }
            if (replacement.startsWith("http")) {
                replacement = replacement.substring(replacement.indexOf("://") + 3)
            }
            if (serviceUrl.startsWith("http")) {
                serviceUrl = serviceUrl.substring(serviceUrl.indexOf("://") + 3)
            }
            LogUtil.info("FunNetworks", "%s replaced: %s with: %s", result, serviceUrl, replacement)
            result = result.replace(serviceUrl, replacement)
            break
        }
        return result
    }

    @CanIgnoreReturnValue
    @JvmStatic
    fun <T> checkNonNullWithMessage(value: T?, errorMessage: Any?): T {
        if (value == null) {
            throw NullPointerException(errorMessage.toString())
        }
        return value
    }

    /**
     * Returns the encoded advertising id only when info exists and ad tracking is not limited, and
     * only if the limit-sharing resource flag is off or the compliance checker reports consent
     * granted; otherwise it returns null. A null id in the info also yields null. A non-null id is
     * passed through ValueEncoder before it is returned.
     */
    @JvmStatic
    suspend fun getSharableAdvertisingId(
        provider: AdvertisingIdProvider,
        context: Context,
        checker: ComplianceChecker
    ): String? {
        val info = provider.getAdvertisingIdInfo()
        var advertisingId: String? = null
        if (info != null && !info.isLimitAdTrackingEnabled &&
            (!context.resources.getBoolean(app.R.bool.felis_limit_advertising_id_sharing)
                    || checker.getAdvertisingIdConsent().granted)
        ) {
            val id = info.id
            if (id != null) {
                advertisingId = ValueEncoder.encode(id)
            }
        }
        return advertisingId
    }

    /**
     * Same contract as checkNonNullWithMessage; a null message becomes the text "null".
     */
    @JvmStatic
    fun <T> requireNonNullWithMessage(value: T?, errorMessage: Any?): T {
        if (value == null) {
            throw NullPointerException(errorMessage.toString())
        }
        return value
    }

    /**
     * Position indexes may equal size, unlike element indexes, so index 3 passes for size 3.
     */
    @CanIgnoreReturnValue
    @JvmStatic
    fun checkPositionIndex(index: Int, size: Int): Int {
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException(positionIndexMessage(index, size, "index"))
        }
        return index
    }

    /**
     * Validates the range start..end within 0..size. The message names the first bad bound,
     * checked in this order: start outside 0..size, then end outside it, then end below start.
     * Start 2, end 1 and size 5 give "end index (1) must not be less than start index (2)".
     */
    @JvmStatic
    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        if (start < 0 || end < start || end > size) {
            throw IndexOutOfBoundsException(
                if (start >= 0 && start <= size) {
                    if (end >= 0 && end <= size) {
                        lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                    } else {
                        positionIndexMessage(end, size, "end index")
                    }
                } else {
                    positionIndexMessage(start, size, "start index")
                }
            )
        }
    }

    /**
     * apply updates memory at once and writes to disk asynchronously. A null countryCode removes
     * the key, since putString with null acts as a removal.
     */
    @JvmStatic
    fun setGridCountryCode(context: Context, countryCode: String?) {
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("cC", countryCode).apply()
        LogUtil.debug("CountryManager", "setGridCountryCode: %", countryCode)
    }

    @JvmStatic
    fun checkRemove(canRemove: Boolean) {
        if (!canRemove) {
            throw IllegalStateException("no calls to next() since the last call to remove()")
        }
    }

    /** Removes matching elements after index [to], then every element in [from, to). */
    @JvmStatic
    fun <T> removeMatching(list: MutableList<T>, predicate: com.google.common.base.Predicate<in T>, from: Int, to: Int) {
        // Walks from the last element down to just past to, removing matches, then removes every
        // index from to - 1 down to from; the element at to itself is kept. Going backwards means
        // no removal shifts an index still to be visited. For [a, b, c, d, e] with from 1, to 2
        // and a predicate matching e, the result is [a, c, d].
        var index = list.size
        var end = to
        while (--index > end) {
            if (predicate.apply(list[index])) {
                list.removeAt(index)
            }
        }
        while (--end >= from) {
            list.removeAt(end)
        }
    }

    /**
     * errorMessage is converted with toString, so a null message becomes the text "null".
     */
    @JvmStatic
    fun checkState(expression: Boolean, errorMessage: Any?) {
        if (!expression) {
            throw IllegalStateException(errorMessage.toString())
        }
    }

    /**
     * Multiplies, rotates left by 15 and multiplies again so that differences in a few bits spread
     * across the whole word. Each Long product is truncated back to Int, which matches 32-bit
     * wraparound.
     */
    @JvmStatic
    fun mixHash(hashCode: Int): Int {
        return (Integer.rotateLeft((hashCode * -862048943L).toInt(), 15) * 461845907L).toInt()
    }

    /**
     * Narrowing keeps the low 32 bits, and a round trip that changes the value means it was out of
     * range: 2147483648 becomes -2147483648 and throws "Out of range: 2147483648".
     */
    @JvmStatic
    fun toIntChecked(value: Long): Int {
        val result = value.toInt()
        checkArgumentFormat(result.toLong() == value, "Out of range: %s", value)
        return result
    }

    /**
     * A null object hashes as 0 before mixing.
     */
    @JvmStatic
    fun mixedHashCode(obj: Any?): Int {
        return mixHash(obj?.hashCode() ?: 0)
    }

    /**
     * Returns null when the view is attached, VISIBLE and not fully transparent; otherwise it
     * returns a reason code, checking detachment first. Only the view's own flags are read, so a
     * hidden ancestor still yields null.
     */
    @JvmStatic
    fun getViewNotVisibleReason(view: View): String? {
        if (!view.isAttachedToWindow) {
            return "notAttached"
        }
        return when (view.visibility) {
            View.VISIBLE -> if (view.alpha == 0.0f) "viewAlphaZero" else null
            View.INVISIBLE -> "viewInvisible"
            View.GONE -> "viewGone"
            else -> "viewNotVisible"
        }
    }

    /**
     * Returns null when both are null.
     */
    @JvmStatic
    fun <T> firstNonNull(first: T?, second: T?): T? {
        return first ?: second
    }

    /**
     * XORs the high 32 bits into the low 32 and truncates, the same folding Long.hashCode uses.
     */
    @JvmStatic
    fun hashLong(value: Long): Int {
        return (value xor (value ushr 32)).toInt()
    }

    /**
     * Unlike checkNonNull, a null here raises IllegalArgumentException.
     */
    @JvmStatic
    fun checkNotNullArgument(obj: Any?, errorMessage: String?) {
        if (obj == null) {
            throw IllegalArgumentException(errorMessage)
        }
    }

    /**
     * Rounds half away from zero by adding plus or minus 0.5 and truncating toward zero: 2.5 gives
     * 3, -2.5 gives -3 and 2.4 gives 2. Values beyond the Int range clamp at its limits through
     * Float.toInt.
     */
    @JvmStatic
    fun roundFloat(value: Float): Int {
        return (value + if (value < 0.0f) -0.5f else 0.5f).toInt()
    }

    /**
     * Clamps to the Int range instead of wrapping, so 3000000000 gives 2147483647.
     */
    @JvmStatic
    fun toIntSaturated(value: Long): Int {
        if (value > Int.MAX_VALUE) {
            return Int.MAX_VALUE
        }
        if (value < Int.MIN_VALUE) {
            return Int.MIN_VALUE
        }
        return value.toInt()
    }
}
