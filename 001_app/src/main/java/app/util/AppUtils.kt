/*
 * Gathers stateless top-level helpers for launching URIs and custom-scheme actions from an
 * Activity, a blocking HttpURLConnection wrapper, display-cutout rectangles, copying JSON values
 * into SharedPreferences, gating analytics on config, argument checks, and small number, hash and
 * collection utilities. Shared data comes from ServiceLocator and ConfigSync, which supply the
 * service-discovery host names and base URLs, and from the passed Config. resolveRedirectUri calls
 * httpRequest and then calls itself for each hop. The notch and manufacturer obstruction readers
 * all feed computeObstructionRect, which measures the display through displaySize. The preference
 * sync functions all write through copyStringAs, which can rewrite hosts with replaceHosts.
 */
@file:JvmName("AppUtils")
@file:JvmMultifileClass

package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Telephony
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import androidx.annotation.RestrictTo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import analytics.event.AnalyticsEvent
import f.l.a.api.model.SubjectDataSource
import app.analytics.dispatch.EventSink
import app.analytics.Analytics
import j.j.c.e.b.database.ProcessorState
import app.build.BuildInfo
import com.google.common.base.Preconditions
import app.text.MessageFormatter
import j.j.c.f.q.connectivity.ListenerRemover
import j.j.c.f.q.connectivity.ResumeOnNetworkListener
import app.felis.bridge.ConfigSync
import app.analytics.factory.ServiceLocator
import app.funnetworks.R
import app.json.PayloadEncoder
import app.json.RetryException
import app.navigation.NavigationProvider
import app.remote.config.model.DisplayObstructionArea
import app.remote.config.model.DisplayObstructions
import app.remote.config.model.Orientation
import app.ui.immersive.ObstructionFitter
import app.ui.immersive.SafeArea
import app.util2.ActionResult
import app.util2.DebugLog
import app.util2.HttpMethod
import app.util2.HttpResponse
import app.util2.OpenUrlRunnable
import app.util2.TalkingAppRunnable
import app.util2.UiHandler
import app.util2.WardrobeRunnable
import com.google.common.base.Predicate
import com.google.errorprone.annotations.CanIgnoreReturnValue
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.funnetworks.ui.dialog.ImmersiveDialog
import felis.logging.LoggerHolder
import felis.util.DisplayUtils
import felis.util.ObserveConfigJob
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.nio.channels.FileLock
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.logging.Level
import java.util.logging.Logger
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.internal.http2.StreamResetException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject


//region Actions
fun Activity.openUrlWithDialog(uri: Uri): ActionResult {
    // Builds a non-cancelable, untitled dialog with a transparent background whose only content is
    // a large spinner; the same dialog instance is then passed to OpenUrlRunnable.
    val dialog = ImmersiveDialog(this).apply {
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val progressBar = ProgressBar(this@openUrlWithDialog, null, android.R.attr.progressBarStyleLarge)
        // requestWindowFeature must run before setContentView; Android rejects window features
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(progressBar)
        setCancelable(false)
        setOwnerActivity(this@openUrlWithDialog)
    }

    try {
        dialog.show()
    } catch (exception: Exception) {
        // showing the dialog may fail; the URL is opened anyway
    }

    val uiHandler = UiHandler.getInstance()
    // The runnable is posted to the UI handler instead of being run inline, so it executes on that
    // handler's looper after this function has returned NORMAL.
    val openUrlRunnable = OpenUrlRunnable(this, uri, null, -1, dialog, null)
    uiHandler.handler.post(checkNotNull(openUrlRunnable, "runnable must not be null"))
    return ActionResult.NORMAL
}

/**
 * Returns NORMAL for any other scheme, including a URI with no scheme; scheme matching is
 * case-sensitive. The remaining schemes each map to their own ActionResult.
 */
fun Activity.handleSpecialScheme(uri: Uri, chooserTitle: String?, requestCode: Int): ActionResult {
    var result = ActionResult.NORMAL
    val scheme = uri.scheme
    if (scheme?.equals("o7msg") == true || scheme?.equals("o7wardrobe") == true || scheme?.equals("o7talkingapp") == true) {
        val originalUriString = uri.toString()
        if (scheme.equals("o7msg")) {
            val text = Uri.decode(originalUriString.replaceFirst(scheme + "://", ""))
            try {
                //build intents to try default sms
                val smsIntent = Intent(Intent.ACTION_SEND)
                // When no default SMS app is reported, the intent is left without a package, and
                // the chooser lists every ACTION_SEND handler for this type.
                val packageName = Telephony.Sms.getDefaultSmsPackage(this)
                if (packageName != null) { // and if method doesnt return null
                    smsIntent.setPackage(packageName) // set package to limit list
                }
                smsIntent.type = "vnd.android-dir/mms-sms"
                smsIntent.putExtra("sms_body", text)
                smsIntent.putExtra(Intent.EXTRA_TEXT, text)
                DebugLog.log("ActionUtils", "Sending message with default sms app")
                startActivityForResult(Intent.createChooser(smsIntent, chooserTitle), requestCode)
            } catch (e: Exception) { //if no default sms app choose from all possible ones
                // Retries with an intent that has no package restriction and the same body in both
                // extras, so any SMS-capable app can be picked.
                val alternativeSmsIntent = Intent(Intent.ACTION_SEND)
                alternativeSmsIntent.type = "vnd.android-dir/mms-sms"
                alternativeSmsIntent.putExtra("sms_body", text)
                alternativeSmsIntent.putExtra(Intent.EXTRA_TEXT, text)
                DebugLog.log("ActionUtils", "Sending message at generic try with chooser")
                startActivityForResult(Intent.createChooser(alternativeSmsIntent, chooserTitle), requestCode)
            }
            result = ActionResult.O7MSG
        } else if (scheme.equals("o7wardrobe")) {
            // The whole original URI string is handed to the runnable. runOnUiThread runs it at
            // once when already on the UI thread and posts it otherwise.
            runOnUiThread(WardrobeRunnable(originalUriString))
            result = ActionResult.O7WARDROBE
        } else if (scheme.equals("o7talkingapp")) {
            runOnUiThread(TalkingAppRunnable(this, originalUriString))
            result = ActionResult.O7TALKINGAPP
        }
    }
    return result
}

/**
 * Reports true only if startActivity returned without throwing. Any throwable, such as no activity
 * matching the URI, is logged with its stack trace and turned into false.
 */
fun openUri(uri: String, activity: Activity): Boolean = runCatching {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setData(Uri.parse(uri))
    activity.startActivity(intent)
    true
}.onFailure {
    LoggerHolder.logger().warn("Error opening activity from uri $uri\n${it.stackTraceToString()}}")
}.getOrDefault(false)

/**
 * Follows redirects of the known redirect hosts until a final location is found
 * or five redirects have been followed.
 */
fun resolveRedirectUri(uri: Uri, redirectCount: Int, context: Context): Uri {
    // Each discovered host name is tested for whether it contains the URI's host. A URI with no
    // host breaks out of the loop and is returned unchanged, as is a URI with the opt-out marker
    // or one reached after five hops.
    val baseUrls = ConfigSync.loadBaseUrls()
    for (host in ServiceLocator.networkUtils.serviceDiscovery!!.getHostNames(baseUrls)) {
        if (host.contains(uri.host ?: break) && !uri.toString().contains("o7noredirectinapp") && redirectCount < 5) {
            try {
                DebugLog.verbose("ActionUtils", "Calling Acme redirect #%d: %s", redirectCount, uri)
                // The request does not follow redirects, so the Location header of this single hop
                // can be read and resolved recursively.
                val response = httpRequest(uri.toString(), null, HttpMethod.GET, StringBuilder(), null, null, false)
                val location = response.location
                // Only the Location header is used, so the response is closed before recursing.
                response.close()
                // With no Location the loop goes on to the next host name. Example: a call with
                // redirectCount 0 that keeps getting Location headers recurses with 1, 2, 3 and 4,
                // and the call with 5 falls through and returns its URI.
                if (location != null) {
                    val redirectUri = Uri.parse(location)
                    DebugLog.debug("ActionUtils", "Got Acme redirect location: %s", redirectUri)
                    return resolveRedirectUri(redirectUri, redirectCount + 1, context)
                }
            } catch (e: Exception) {
                DebugLog.warnFormat("ActionUtils", "Exception while resolving uri %s", uri, e)
                // Any failure on a hop returns that hop's URI instead of propagating the
                // exception.
                return uri
            }
        }
    }
    DebugLog.debug("ActionUtils", "Not a Acme redirect or limit reached: %s", uri)
    return uri
}

fun httpGet(url: String): HttpResponse {
    val responseLog = StringBuilder()
    // The response-message log is local and discarded, and redirects are followed by the
    // connection.
    return httpRequest(url, null, HttpMethod.GET, responseLog, null, null, true)
}

/**
 * Opens a connection to [url]; response messages and errors are appended to [responseLog].
 */
fun httpRequest(url: String, body: String?, method: HttpMethod, responseLog: StringBuilder, timeout: Int?,
                headers: Map<String, String>?, followRedirects: Boolean): HttpResponse {
    val response = HttpResponse()
    try {
        // A null timeout means 10000 ms, used for both connect and read.
        val timeoutMs = timeout ?: 10000
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = followRedirects
        connection.readTimeout = timeoutMs
        connection.connectTimeout = timeoutMs
        connection.setRequestProperty("User-Agent", ServiceLocator.environmentInfo.getUserAgentName())
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // Caller headers are set after the defaults, and setRequestProperty replaces an existing
        // value, so they can override User-Agent or Accept-Encoding.
        if (headers != null && headers.isNotEmpty()) {
            for ((key, value) in headers) {
                connection.setRequestProperty(key, value)
            }
        }
        if (method == HttpMethod.GET) {
            connection.requestMethod = "GET"
        } else if (method == HttpMethod.DELETE) {
            connection.requestMethod = "DELETE"
        } else {
            if (method == HttpMethod.POST) {
                connection.requestMethod = "POST"
            } else if (method == HttpMethod.PUT) {
                connection.requestMethod = "PUT"
            }
            if (url.contains(".jsp")) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            }
            if (body != null) {
                connection.doOutput = true
                // Chunked mode with a default chunk size streams the UTF-8 body without needing
                // its length in advance.
                connection.setChunkedStreamingMode(0)
                val outputStream = connection.outputStream
                val writer = OutputStreamWriter(outputStream, "UTF-8")
                writer.write(body)
                writer.flush()
                writer.close()
                outputStream.close()
            }
        }
        // Reading responseCode sends the request and waits for the status line.
        val responseCode = connection.responseCode
        // Messages from repeated calls on the same log are separated by ';', e.g. "Found;OK".
        if (responseLog.length != 0) {
            responseLog.append(';')
        }
        responseLog.append(connection.responseMessage)
        response.connection = connection
        connection.responseMessage
        connection.getHeaderField("Content-Encoding")
        response.location = connection.getHeaderField("Location")
        connection.headerFields
        connection.headerFields[null]!![0]
        connection.contentLength
        // Status 400 and above exposes the error stream as the body. Otherwise the body is wrapped
        // in GZIPInputStream when the server reports gzip encoding, and buffered as-is when it
        // does not.
        if (responseCode >= 400) {
            response.inputStream = connection.errorStream
        } else if (connection.contentEncoding != null
                && connection.contentEncoding.equals("gzip", ignoreCase = true)) {
            response.inputStream = GZIPInputStream(connection.inputStream)
        } else {
            response.inputStream = BufferedInputStream(connection.inputStream)
        }
        return response
    } catch (e: Exception) {
        response.close()
        responseLog.append(e)
        throw e
    }
}
//endregion

//region Display obstructions
fun notchObstruction(orientation: Orientation, activity: Activity, model: String): DisplayObstructionArea? {
    var heightPx = 0
    var widthPx = 0

    // getIdentifier returns 0 when the system does not define the dimen, and both values must
    // exist to be used.
    val resourceHeightId = activity.resources.getIdentifier("notch_height", "dimen", "android")
    val resourceWidthId = activity.resources.getIdentifier("notch_width", "dimen", "android")
    //try getting values from dimen
    if (resourceHeightId > 0 && resourceWidthId > 0) {
        heightPx = activity.resources.getDimensionPixelSize(resourceHeightId)
        widthPx = activity.resources.getDimensionPixelSize(resourceWidthId)
    } else { //if dimen can'StreamResetException be found use known values for notch height/width
        // The fallback matches exact model strings only. An unknown model keeps 0 for both sizes,
        // so computeObstructionRect returns null and no area is reported.
        when (model) {
            "Mi 8", "MI 8 Explorer Edition", "MI 8 UD" -> {
                heightPx = 89
                widthPx = 560
            }
            "MI 8 SE" -> {
                heightPx = 85
                widthPx = 540
            }
            "MI8Lite" -> {
                heightPx = 82
                widthPx = 296
            }
            "POCO F1" -> {
                heightPx = 86
                widthPx = 588
            }
            "Redmi 6 Pro" -> {
                heightPx = 89
                widthPx = 352
            }
        }
    }

    return computeObstructionRect(orientation, heightPx, widthPx, activity)?.let { rect ->
        DisplayObstructionArea(rect, false)
    }
}

/**
 * Places an obstruction of the given size centered on the display edge that matches [orientation].
 */
fun computeObstructionRect(orientation: Orientation, height: Int, width: Int, activity: Activity): Rect? {
    // Returns null when either size is 0. The notch is centered on the edge for the orientation,
    // with height as its depth into the screen and width along the edge. Example in portrait on a
    // 1080x2248 display with width 560 and height 89: Rect(260, 0, 820, 89).
    if (height != 0 && width != 0) {
        val size = displaySize(DisplayUtils.getDisplay(activity))
        return when (orientation) {
            // Upside-down places the notch on the bottom edge; on a 1080x2248 display with 560x89
            // this gives Rect(260, 2159, 820, 2248).
            Orientation.PortraitUpsideDown -> Rect((size.x - width) / 2, size.y - height, (size.x + width) / 2, size.y)
            // In landscape the notch lies on a vertical edge, so width spans y and height spans x.
            // On a 2248x1080 display with 560x89, left gives Rect(0, 260, 89, 820) and right gives
            // Rect(2159, 260, 2248, 820).
            Orientation.LandscapeLeft -> Rect(0, (size.y - width) / 2, height, (size.y + width) / 2)
            Orientation.LandscapeRight -> Rect(size.x - height, (size.y - width) / 2, size.x, (size.y + width) / 2)
            else -> Rect((size.x - width) / 2, 0, (size.x + width) / 2, height)
        }
    }
    return null
}

fun displaySize(display: Display): Point {
    val metrics = DisplayMetrics()
    // getRealMetrics reports the full display in its current rotation, including areas covered by
    // system bars, so the rect is in whole-screen coordinates.
    display.getRealMetrics(metrics)
    return Point(metrics.widthPixels, metrics.heightPixels)
}

fun oppoDisplayObstruction(orientation: Orientation, activity: Activity): DisplayObstructionArea? {
    var obstructionArea: DisplayObstructionArea? = null
    try {
        val classLoader = Class.forName("android.os.SystemProperties")
        // Looks up the hidden static get(String) by reflection, because the class is not part of
        // the public SDK.
        val method = classLoader.getMethod("get", String::class.java)
        // get is static, so no instance is needed as the receiver.
        val instance: Any? = null
        val heteromorphism = method.invoke(instance, "ro.oppo.screen.heteromorphism") as String
        val result = IntArray(4)

        var i = 0
        // Splits on commas and colons and keeps the non-empty parts in order; the math below
        // treats them as left, top, right, bottom. Example: "0,0:200,80" gives width 200 and
        // height 80.
        for (value in heteromorphism.split(Regex("[,:]"))) {
            if (!value.equals("", ignoreCase = true)) {
                result[i] = value.toInt()
                i++
            }
        }

        // A fifth part, a non-numeric part or an empty property ends in the generic catch or in
        // zero sizes, and both cases return null.
        computeObstructionRect(orientation, result[3] - result[1], result[2] - result[0], activity)?.let { rect ->
            obstructionArea = DisplayObstructionArea(rect, false)
        }
    } catch (e: ClassNotFoundException) {
        DebugLog.warn("ManufacturerDisplayObstructionsUtils", "Failed get classLoader for OPPO display obstruction", e)
    } catch (e: NoSuchMethodException) {
        DebugLog.warn("ManufacturerDisplayObstructionsUtils", "Failed get Oppo display obstruction method", e)
    } catch (e: IllegalAccessException) {
        DebugLog.warn("ManufacturerDisplayObstructionsUtils", "Failed invoke Oppo display obstruction method", e)
    } catch (e: InstantiationException) {
        DebugLog.warn("ManufacturerDisplayObstructionsUtils", "Failed create instance for OPPO display obstruction method", e)
    } catch (e: InvocationTargetException) {
        DebugLog.warn("ManufacturerDisplayObstructionsUtils", "Invoke Oppo display obstruction method exception", e)
    } catch (e: Exception) {
        DebugLog.warn("ManufacturerDisplayObstructionsUtils", "Unexpected Exception while get Oppo display obstruction", e)
    }
    return obstructionArea
}

fun huaweiDisplayObstruction(orientation: Orientation, activity: Activity): DisplayObstructionArea? {
    var obstructionArea: DisplayObstructionArea? = null
    try {
        // The vendor utility is loaded by name through the activity's class loader; on devices
        // without it, ClassNotFoundException is logged and null is returned.
        val notchSizeUtil = activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
        // the notch size is returned as [width, height]
        val notchSize = notchSizeUtil.getMethod("getNotchSize").invoke(notchSizeUtil) as IntArray
        computeObstructionRect(orientation, notchSize[1], notchSize[0], activity)?.let { rect ->
            obstructionArea = DisplayObstructionArea(rect, false)
        }
    } catch (e: ClassNotFoundException) {
        DebugLog.warn("ManufacturerDisplayObstructionsUtils", "Failed get classLoader for Huawei display obstruction", e)
    } catch (e: NoSuchMethodException) {
        DebugLog.warn("ManufacturerDisplayObstructionsUtils", "Failed get Huawei display obstruction method", e)
    } catch (e: IllegalAccessException) {
        DebugLog.warn("ManufacturerDisplayObstructionsUtils", "Failed invoke Huawei display obstruction method", e)
    } catch (e: InvocationTargetException) {
        DebugLog.warn("ManufacturerDisplayObstructionsUtils", "Invoke Huawei display obstruction method exception", e)
    } catch (e: Exception) {
        DebugLog.warn("ManufacturerDisplayObstructionsUtils", "Unexpected Exception while trying to get Huawei display obstruction", e)
    }
    return obstructionArea
}

/**
 * Areas are tried in list order, and the first non-negative offset from the fitter wins. Null
 * areas or size, or no fitting area, give 0.
 */
fun firstFittingOffset(areas: DisplayObstructions?,
                       size: Point?,
                       obstructionFitter: ObstructionFitter): Int {
    if (areas != null && size != null) {
        for (area in areas.areas) {
            val offset = obstructionFitter.fitOffset(size, areas.orientation, area.rect)
            if (offset >= 0) {
                return offset
            }
        }
    }

    return 0
}

/**
 * Produces {"orientation", "obstructions": [{x, y, width, height, transparent}], "safeArea"}. The
 * exhaustive when gives every Orientation its own string.
 */
fun DisplayObstructions.safeAreaJson(safeArea: SafeArea): String {
    val json = JSONObject()
    try {
        json.put("orientation", when (orientation) {
            Orientation.Portrait -> "portrait"
            Orientation.PortraitUpsideDown -> "portraitUpsideDown"
            Orientation.LandscapeLeft -> "landscapeLeft"
            Orientation.LandscapeRight -> "landscapeRight"
        })
        val areasJson = JSONArray()
        // The array is attached before it is filled. JSONObject keeps the array object, so the
        // entries added in the loop appear in the output.
        json.put("obstructions", areasJson)
        for (area in areas) {
            val rect = area.rect
            val transparent = area.isTransparent
            val areaJson = JSONObject()
            areaJson.put("x", rect.left)
            areaJson.put("y", rect.top)
            areaJson.put("width", rect.width())
            areaJson.put("height", rect.height())
            areaJson.put("transparent", transparent)
            areasJson.put(areaJson)
        }
        json.put("safeArea", safeArea.toJson())
    } catch (e: JSONException) {
        // On a JSON error the partly built object is still serialized and returned.
        DebugLog.error("Failed creating display obstructions info JSON", e)
    }
    return json.toString()
}
//endregion

//region Country and grid preferences
fun Context.isChinaBuild(): Boolean {
    // Reads a boolean resource, so the result depends on the resource set packaged for this build.
    return resources.getBoolean(R.bool.china_build)
}

fun serverBaseUrl(): String {
    return ServiceLocator.networkUtils.serviceDiscovery!!.getBaseUrl()
}

/**
 * Reads [key] as an array; a single object or string is wrapped, anything else gives an empty array.
 */
fun getJsonArray(json: JSONObject, key: String): JSONArray {
    // Example: {"k":[1]} gives [1], {"k":{"a":1}} gives [{"a":1}], {"k":"x"} gives ["x"], and a
    // missing key gives [].
    try {
        return json.getJSONArray(key)
    } catch (e: Exception) {
        try {
            return JSONArray().put(json.getJSONObject(key))
        } catch (e2: Exception) {
            try {
                return JSONArray().put(json.getString(key))
            } catch (e3: Exception) {
                return JSONArray()
            }
        }
    }
}

fun putStringFromJson(editor: SharedPreferences.Editor, host: String, json: JSONObject, key: String, context: Context): Boolean {
    // Uses the same key in the JSON and in the preferences, and writes the value without host
    // rewriting.
    return copyStringAs(editor, host, json, key, key, false, context)
}

fun copyStringAs(editor: SharedPreferences.Editor, host: String, json: JSONObject, jsonKey: String, prefKey: String,
                 shouldReplaceHosts: Boolean, context: Context): Boolean {
    // Returns true only when a value was staged in the editor, and false for a missing key or an
    // unreadable value. Nothing is persisted until the caller commits or applies the editor.
    if (json.has(jsonKey)) {
        try {
            val value = json.getString(jsonKey)
            DebugLog.verbose("GridManager", "putString(): %s = %s", jsonKey, value)
            if (shouldReplaceHosts) {
                editor.putString(prefKey, replaceHosts(value, host))
            } else {
                editor.putString(prefKey, value)
            }
            return true
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
    }
    return false
}

fun syncJsonString(preferences: SharedPreferences, editor: SharedPreferences.Editor, host: String,
                       json: JSONObject, key: String, context: Context) {
    syncJsonValue(preferences, editor, host, json, key, key, false, context)
}

fun syncJsonValue(preferences: SharedPreferences, editor: SharedPreferences.Editor, host: String,
                         json: JSONObject, jsonKey: String, prefKey: String, shouldReplaceHosts: Boolean,
                         context: Context) {
    // When the JSON no longer carries the value, an existing preference is removed. After the
    // editor is applied, the preference therefore mirrors the JSON, present or absent.
    if (!copyStringAs(editor, host, json, jsonKey, prefKey, shouldReplaceHosts, context) && preferences.contains(prefKey)) {
        editor.remove(prefKey)
    }
}

fun syncJsonBoolean(preferences: SharedPreferences, editor: SharedPreferences.Editor, host: String,
                                     json: JSONObject, key: String, shouldReplaceHosts: Boolean, context: Context) {
    // Goes through the string copy, so the value is stored with putString rather than putBoolean;
    // readers must use getString for this key.
    syncJsonValue(preferences, editor, host, json, key, key, shouldReplaceHosts, context)
}

/**
 * Replaces the first known server host found in [text] with [newHost].
 */
fun replaceHosts(text: String, newHost: String): String {
    var result = text
    var replacement = newHost
    val baseUrls = ConfigSync.loadBaseUrls()
    val hosts = ArrayList<String>(ServiceLocator.networkUtils.serviceDiscovery!!.getHostNames(baseUrls))
    // Build types with id 1 or lower add one more host to the candidates.
    if (BuildInfo.buildTypeId <= 1) {
        hosts.add("apps.acme.example")
    }
    for (knownHost in hosts) {
        var host = knownHost
        // A candidate is skipped unless it and the text contain one another. It is also skipped
        // when it and the replacement overlap, which covers text that already points at the target
        // host.
        if (!result.contains(host) && !host.contains(result) || host.contains(replacement) || replacement.contains(host)) {
            continue
        }
        if (replacement.startsWith("http")) {
            replacement = replacement.substring(replacement.indexOf("://") + 3)
        }
        if (host.startsWith("http")) {
            host = host.substring(host.indexOf("://") + 3)
        }
        DebugLog.info("FunNetworks", "%s replaced: %s with: %s", result, host, replacement)
        // Replaces every occurrence of the first qualifying host, then stops; later candidates are
        // not tried.
        result = result.replace(host, replacement)
        break
    }
    return result
}
//endregion

//region Numbers and hashing
fun Collection<Number>.toIntExact(): IntArray {
    if (this.javaClass.enclosingClass == com.google.common.primitives.Ints::class.java) {
        return com.google.common.primitives.Ints.toArray(this)
    }

    // A null element throws NullPointerException. toInt() narrows each Number without a range
    // check, so 3_000_000_000L becomes -1294967296.
    val array = this.toTypedArray()
    val ints = IntArray(array.size)
    for (i in array.indices) {
        val n = array[i]
        Preconditions.checkNotNull(n)
        ints[i] = n.toInt()
    }
    return ints
}

fun toIntExact(value: Long): Int {
    val result = value.toInt()
    // Rejects values that do not survive the round trip. Example: 2147483648L narrows to
    // -2147483648, which differs when widened back, so IllegalArgumentException "Out of range:
    // 2147483648" is thrown.
    Preconditions.checkArgument(result.toLong() == value, "Out of range: %s", value)
    return result
}

fun Long.toSaturatedInt(): Int {
    // Clamps instead of wrapping, so 3_000_000_000L gives Int.MAX_VALUE and -3_000_000_000L gives
    // Int.MIN_VALUE.
    return if (this > Int.MAX_VALUE) Int.MAX_VALUE else if (this < Int.MIN_VALUE) Int.MIN_VALUE else this.toInt()
}

fun hashLong(value: Long): Int {
    // XORs the upper 32 bits into the lower ones before narrowing. Example: 4294967297L
    // (0x1_0000_0001) gives 1 xor 1 = 0.
    return (value xor (value ushr 32)).toInt()
}

/** Spreads the bits of a hash code. */
fun smear(hashCode: Int): Int {
    // Multiplies by a constant, rotates left by 15 and multiplies by a second constant. The
    // products are taken in Long and truncated to Int, which keeps the same low 32 bits as Int
    // multiplication would.
    return (Integer.rotateLeft((hashCode * -862048943L).toInt(), 15) * 461845907L).toInt()
}

fun smearedHash(o: Any?): Int {
    // A null object hashes as 0, and smear(0) is 0.
    return smear(o?.hashCode() ?: 0)
}

//endregion

//region Config
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
suspend fun sendEventIfEnabled(eventSink: EventSink, config: Config, event: AnalyticsEvent) {
    val analyticsConfig = config.getAnalyticsConfig()
    // A missing analytics config or a group not active drops the event.
    if (analyticsConfig?.activeGroups?.contains(event.groupId) == true) {
        // Both the config lookup and the membership test run each time an event is sent, so config
        // changes apply to the next event.
        eventSink.trackEvent(event)
    }
}

/**
 * The same rule for the library's Analytics (the launcher actions): the event goes out only when
 * the loaded analytics config lists its group as active.
 */
suspend fun processIfEligible(analytics: Analytics, config: Config, event: AnalyticsEvent) {
    if (config.getAnalyticsConfig()?.activeGroups?.contains(event.groupId) == true) {
        analytics.logEvent(event)
    }
}
//endregion


//region Preconditions
fun requireNonEmptyOrThrow(text: String?, message: String?) {
    // The message is passed through unchanged and may be null.
    if (!MessageFormatter.hasText(text)) {
        throw IllegalArgumentException(message)
    }
}

/**
 * The message object is turned into text only when the check fails; a null message becomes the
 * text "null".
 */
fun checkArgument(expression: Boolean, errorMessage: Any?) {
    if (!expression) {
        throw IllegalArgumentException(errorMessage.toString())
    }
}

fun checkState(expression: Boolean, errorMessage: Any?) {
    if (!expression) {
        throw IllegalStateException(errorMessage.toString())
    }
}

/**
 * Returns the reference with a non-null type so it can be used inline, as in the post call of
 * openUrlWithDialog.
 */
fun <T : Any> checkNotNull(reference: T?, errorMessage: Any?): T {
    if (reference == null) {
        throw NullPointerException(errorMessage.toString())
    }
    return reference
}

@CanIgnoreReturnValue
fun checkElementNotNull(element: Any?, index: Int): Any {
    if (element == null) {
        throw NullPointerException(MessageFormatter.concat("at index ", index))
    }
    return element
}

@CanIgnoreReturnValue
fun checkElementsNotNull(vararg array: Any?): Array<out Any?> {
    for (i in array.indices) {
        checkElementNotNull(array[i], i)
    }
    return array
}

/**
 * The key is checked first, so an entry with both null reports the key.
 */
fun checkEntryNotNull(key: Any?, value: Any?) {
    if (key == null) {
        throw NullPointerException("null key in entry: null=$value")
    }
    if (value == null) {
        throw NullPointerException("null value in entry: $key=null")
    }
}

@CanIgnoreReturnValue
fun checkNonnegative(value: Int, name: String?): Int {
    if (value < 0) {
        throw IllegalArgumentException("$name cannot be negative but was: $value")
    }
    return value
}

fun checkRemove(canRemove: Boolean) {
    if (!canRemove) {
        throw IllegalStateException("no calls to next() since the last call to remove()")
    }
}

/**
 * Substitutes each `%s` in [template] with an argument; arguments left over are appended in square brackets.
 */
fun lenientFormat(template: String?, vararg args: Any?): String {
    // A null template becomes the text "null". Each argument is converted to a string first, and
    // an argument whose toString throws is replaced by a marker with its class, identity hash and
    // exception name.
    val templateString = template.toString()
    @Suppress("UNCHECKED_CAST")
    val argsArray = args as Array<Any?>
    for (i in argsArray.indices) {
        val arg = argsArray[i]
        argsArray[i] = try {
            arg.toString()
        } catch (e: Exception) {
            val objectToString = arg!!.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
            Logger.getLogger("com.google.common.base.Strings")
                    .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
            "<" + objectToString + " threw " + e.javaClass.name + ">"
        }
    }

    // Reserves 16 extra characters per argument as an estimate of the space needed.
    val builder = StringBuilder(templateString.length + 16 * argsArray.size)
    var templateStart = 0
    var i = 0
    // Fills placeholders from left to right until arguments or placeholders run out. Example: ("%s
    // + %s", 1) gives "1 + %s", and ("x=%s", 1, 2, 3) gives "x=1 [2, 3]".
    while (i < argsArray.size) {
        val placeholderStart = templateString.indexOf("%s", templateStart)
        if (placeholderStart == -1) {
            break
        }
        builder.append(templateString, templateStart, placeholderStart)
        builder.append(argsArray[i])
        templateStart = placeholderStart + 2
        i++
    }
    builder.append(templateString, templateStart, templateString.length)
    if (i < argsArray.size) {
        builder.append(" [")
        builder.append(argsArray[i])
        for (j in i + 1 until argsArray.size) {
            builder.append(", ")
            builder.append(argsArray[j])
        }
        builder.append(']')
    }
    return builder.toString()
}
//endregion

//region Collections
@CanIgnoreReturnValue
fun <T> MutableCollection<T>.addAllFromIterator(iterator: Iterator<T>): Boolean {
    // Drains the iterator completely. It returns true if any add changed the collection, so adding
    // only duplicates to a set returns false.
    var modified = false
    while (iterator.hasNext()) {
        if (add(iterator.next())) {
            modified = true
        }
    }
    return modified
}

fun <T> Iterable<T>.last(): T {
    // Lists are read by index. Other iterables are walked to the end, and an empty one throws
    // NoSuchElementException from the first next().
    when (this) {
        is List -> {
            if (isEmpty())
                throw NoSuchElementException()
            return this[size - 1]
        }
        else -> {
            val iterator = iterator()
            var last = iterator.next()
            while (iterator.hasNext())
                last = iterator.next()
            return last
        }
    }
}

fun <T> getFirst(iterable: Iterable<T>, defaultValue: T?): T? {
    val iterator = iterable.iterator()
    // A null first element is returned as null and not replaced by the default.
    return if (iterator.hasNext()) iterator.next() else defaultValue
}

/**
 * Removes the elements after [from] that match [predicate], then the elements in [to, from).
 */
fun <T> slowRemoveIfForRemainingElements(list: MutableList<T>, predicate: Predicate<in T>, to: Int, from: Int) {
    var index = list.size
    // Walks backwards from the end down to from + 1, so removals never shift elements that are
    // still unvisited; the element at from is always kept.
    while (--index > from) {
        if (predicate.apply(list[index])) {
            list.removeAt(index)
        }
    }
    var removeIndex = from
    // Then removes indices from-1 down to to without testing. Example: [a,b,c,d,e,f] with to=1,
    // from=3 and a predicate matching f gives [a,d,e].
    while (--removeIndex >= to) {
        list.removeAt(removeIndex)
    }
}
//endregion
