package app.platform.legacy.ui.obstructions

import android.content.Context
import android.os.Build
import android.view.Display
import app.platform.host.R
import app.remote.config.model.DisplayObstructions
import app.ui.immersive.SafeArea
import app.ui.immersive.safearea.SafeAreaManager
import app.util.safeAreaJson
import org.json.JSONArray
import org.json.JSONObject

/**
 * The engine activity's view of the display obstructions: the areas the remote config names (kept
 * by [DisplayObstructionsObserver]) and the safe area that [SafeAreaManager]
 * follows from the display cutout.
 */
object DisplayObstructionsHelper {

    fun interface Listener : SafeAreaManager.Listener

    var enabled = false

    var display: Display? = null

    /** Windows can lay out into the cutout from API 28. */
    val isApiSupported: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /** One per process, registered for good on the config's obstructions. */
    var observer: DisplayObstructionsObserver? = null

    @Volatile
    var obstructions: DisplayObstructions? = null

    fun isDisabledInConfig(context: Context): Boolean =
        context.resources.getBoolean(R.bool.felis_display_obstructions_disabled)

    fun addListener(listener: Listener) = SafeAreaManager.register(listener)

    fun removeListener(listener: Listener) = SafeAreaManager.unregister(listener)

    /** The obstruction areas with the current safe area, as the engine's info message carries them. */
    fun getDisplayObstructionsInfoJson(): String {
        val safeArea = SafeAreaManager.currentSafeArea ?: SafeArea(top = 0, left = 0, right = 0, bottom = 0)
        return obstructions?.safeAreaJson(safeArea)
            ?: JSONObject().put("obstructions", JSONArray()).put("safeArea", safeArea.toJson()).toString()
    }
}
