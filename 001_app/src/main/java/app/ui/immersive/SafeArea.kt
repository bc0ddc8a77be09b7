package app.ui.immersive

import org.json.JSONObject

/**
 * The display's safe area: the inset of each edge, in pixels, that obstructions leave free.
 */
data class SafeArea(
    val top: Int,
    val left: Int,
    val right: Int,
    val bottom: Int,
) {
    /** The four insets under their edge names, as the engine's safe-area message carries them. */
    fun toJson(): JSONObject = JSONObject()
        .put("top", top)
        .put("left", left)
        .put("right", right)
        .put("bottom", bottom)
}
