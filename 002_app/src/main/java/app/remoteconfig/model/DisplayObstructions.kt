/*
 * Obstruction areas for one screen orientation, with flags for SDK retrieval and SDK override.
 */
package app.remoteconfig.model

data class DisplayObstructions(
    val orientation: ScreenOrientation,
    val obstructions: List<DisplayObstructionArea>,
    val isRetrievedFromSdk: Boolean,
    val isOverrideSdkApi: Boolean
)
