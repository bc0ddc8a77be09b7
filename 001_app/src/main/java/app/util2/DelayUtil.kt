package app.util2

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import dagger.internal.Preconditions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import threadpool.NamedTask
import timing.TimerSettings
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Observable
import java.util.Observer
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlinx.coroutines.delay as coroutineDelay

/**
 * Small helpers shared by the ad, promo and game-wall code: provision checks of the generated
 * factories, waits and timeouts, display units, installed apps and URLs, and plain HTTP pings.
 */
object DelayUtil {

    /** The WebView user agent, captured when the first ad renderer is built; sent with pings. */
    @JvmField
    var userAgent: String? = null

    //region Provision checks
    /** Returns the provided instance, or throws when a factory produced null. */
    @JvmStatic
    fun <T : Any> checkNotNull(instance: T?): T = Preconditions.checkNotNullFromProvides(instance)!!

    @JvmStatic
    fun <T : Any> checkProvided(instance: T?): T = checkNotNull(instance)

    @JvmStatic
    fun <T : Any> requireProvided(instance: T?): T = checkNotNull(instance)

    @JvmStatic
    fun <T : Any> ensureNotNull(instance: T?): T = checkNotNull(instance)

    @JvmStatic
    fun <T : Any> requireNonNull(instance: T?): T = checkNotNull(instance)

    /** The check of a newly built instance before a factory hands it out. */
    @JvmStatic
    fun <T : Any> register(instance: T?): T = checkNotNull(instance)

    /** Returns the instance, or throws when a component method produced null. */
    @JvmStatic
    fun <T : Any> requireFromComponent(instance: T?): T = Preconditions.checkNotNullFromComponent(instance)!!
    //endregion

    //region Observers
    /**
     * Adds the observer to an observable store or controller; it must be a java.util.Observable.
     */
    @JvmStatic
    fun registerObserver(observable: Any, observer: Observer) {
        (observable as Observable).addObserver(observer)
    }

    @JvmStatic
    fun register(observable: Any, observer: Observer) = registerObserver(observable, observer)

    @JvmStatic
    fun addObserver(observable: Any, observer: Observer) = registerObserver(observable, observer)
    //endregion

    //region Waits and timeouts
    suspend fun delay(timeMillis: Long) = coroutineDelay(timeMillis)

    suspend fun delay(duration: Duration) = coroutineDelay(duration)

    suspend fun delayMillis(timeMillis: Long) = coroutineDelay(timeMillis)

    suspend fun delayDuration(duration: Duration) = coroutineDelay(duration)

    /** Runs the block, cancelling it with TimeoutCancellationException after timeoutMs. */
    suspend fun <T> runWithTimeout(timeoutMs: Long, block: suspend CoroutineScope.() -> T): T =
        withTimeout(timeoutMs, block)

    suspend fun <T> runWithDelay(timeoutMs: Long, block: suspend CoroutineScope.() -> T): T =
        runWithTimeout(timeoutMs, block)

    @JvmStatic
    fun ensureMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Not running on UI thread" }
    }
    //endregion

    //region Display
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = dpToPx(dp.toFloat(), context)

    @JvmStatic
    fun pxToDp(px: Float, context: Context): Float = px / context.resources.displayMetrics.density

    /** Pixels to the density-independent units the MRAID sizes are given in. */
    @JvmStatic
    fun scale(px: Int, context: Context): Int = pxToDp(px.toFloat(), context).roundToInt()

    @JvmStatic
    fun isPortrait(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /** Lines the text takes when each line break starts a new one. */
    @JvmStatic
    fun lineCount(text: String): Int = text.count { it == '\n' } + 1

    /** The drawable of that name in this app, or 0 when there is none. */
    @JvmStatic
    fun getIconResource(name: String, activity: Activity): Int =
        activity.resources.getIdentifier(name, "drawable", activity.packageName)

    /** {"width":w,"height":h} of the rect, for the MRAID size calls. */
    @JvmStatic
    fun sizeToJson(rect: Rect): String =
        JSONObject().put("width", rect.width()).put("height", rect.height()).toString()

    /** {"x":left,"y":top,"width":w,"height":h} of the rect, for the MRAID position calls. */
    @JvmStatic
    fun positionToJson(rect: Rect): String =
        JSONObject().put("x", rect.left).put("y", rect.top).put("width", rect.width()).put("height", rect.height())
            .toString()
    //endregion

    //region Game wall
    /** How many times the game wall has been opened fresh (o7gw_minigames/ixbeNiaSession). */
    @JvmStatic
    fun getIxbeNiaSession(context: Context): Int =
        context.getSharedPreferences("o7gw_minigames", Context.MODE_PRIVATE).getInt("ixbeNiaSession", 0)

    /**
     * The game-wall session that units with a session offset (gwc "oVUS") are compared with: a
     * unit shows once the wall has been opened that many times.
     */
    @JvmStatic
    fun getMaxOffset(context: Context): Int = getIxbeNiaSession(context)

    /** The game-wall session compared with the cross-promo start session (gwc "oCPS"). */
    @JvmStatic
    fun getAppsCount(context: Context): Int = getIxbeNiaSession(context)

    /** Remembers the mini game that the wall handed to the engine last (o7gw_minigames/lastMiniGame). */
    @JvmStatic
    fun launchMiniGame(context: Context, offer: ixbenia.model.MiniGameOffer) {
        context.getSharedPreferences("o7gw_minigames", Context.MODE_PRIVATE).edit()
            .putString("lastMiniGame", offer.gameId).apply()
    }

    /** Whether the game wall is on screen (o7gw_minigames/ixbeNiaVisible). */
    @JvmStatic
    fun setIxbeNiaVisible(context: Context, visible: Boolean) {
        context.getSharedPreferences("o7gw_minigames", Context.MODE_PRIVATE).edit()
            .putBoolean("ixbeNiaVisible", visible).apply()
    }
    //endregion

    //region Apps and URLs
    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String?): Boolean =
        PackageUtils.isAppInstalled(context, packageName)

    /** Starts the installed app; throws ActivityNotFoundException when it cannot be started. */
    @JvmStatic
    fun openAppStore(context: Context, packageName: String, uri: String) =
        PackageUtils.openApp(context, packageName, uri)

    @JvmStatic
    fun openUrl(context: Context, url: String) = Utils.openUrl(context, url)

    @JvmStatic
    fun isValidUrl(url: String?): Boolean = !TextUtils.isEmpty(url)

    /**
     * vendor://name?param&param… for the ad renderer's plugins; each param is "key=value" and its
     * value is URL-encoded.
     */
    @JvmStatic
    fun buildUri(vendor: String, name: String, vararg params: String?): Uri {
        val query = params.filterNotNull().joinToString("&") { param ->
            val split = param.indexOf('=')
            if (split < 0) param else param.substring(0, split + 1) + URLEncoder.encode(param.substring(split + 1), "UTF-8")
        }
        return Uri.parse(if (query.isEmpty()) "$vendor://$name" else "$vendor://$name?$query")
    }

    @JvmStatic
    fun buildCommandUri(vendor: String, name: String, vararg params: String?): Uri = buildUri(vendor, name, *params)
    //endregion

    //region HTTP
    private fun open(url: String): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        userAgent?.let { connection.setRequestProperty("User-Agent", it) }
        return connection
    }

    /**
     * Sends a GET to a tracking URL and discards the answer. Throws IOException when the request
     * fails or the server answers with an error status.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun sendRequest(url: String) {
        val connection = open(url)
        try {
            val code = connection.responseCode
            if (code >= 400) throw IOException("HTTP $code for $url")
        } finally {
            connection.disconnect()
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun pingUrl(url: String) = sendRequest(url)

    /** GETs the URL; the task's name is the body as text. Throws IOException on failure. */
    @JvmStatic
    @Throws(IOException::class)
    fun httpGet(url: String): NamedTask {
        val connection = open(url)
        try {
            val code = connection.responseCode
            if (code >= 400) throw IOException("HTTP $code for $url")
            val body = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            return NamedTask(body, code)
        } finally {
            connection.disconnect()
        }
    }
    //endregion

    //region Data
    /**
     * Copies every field of update into main, merging objects that both hold under the same name
     * and replacing everything else. Returns main.
     */
    @JvmStatic
    fun merge(main: JsonNode, update: JsonNode): JsonNode {
        if (main is ObjectNode) {
            val names = update.fieldNames()
            while (names.hasNext()) {
                val name = names.next()
                val current = main.get(name)
                val value = update.get(name)
                if (current != null && current.isObject && value.isObject) {
                    merge(current, value)
                } else {
                    main.set<JsonNode>(name, value)
                }
            }
        }
        return main
    }

    /**
     * Timer settings of a renderer from the bid's rendering controls, keyed by the field names; a
     * missing map or key keeps the default.
     */
    @JvmStatic
    fun toParams(controls: Map<String, Any?>?): TimerSettings {
        val settings = TimerSettings()
        if (controls == null) return settings
        (controls["enabled"] as? Boolean)?.let { settings.enabled = it }
        (controls["visible"] as? Boolean)?.let { settings.visible = it }
        controls["clickUrl"]?.let { settings.clickUrl = it.toString() }
        controls["trackingUrl"]?.let { settings.trackingUrl = it.toString() }
        controls["closeLabel"]?.let { settings.closeLabel = it.toString() }
        controls["skipLabel"]?.let { settings.skipLabel = it.toString() }
        return settings
    }
    //endregion
}
