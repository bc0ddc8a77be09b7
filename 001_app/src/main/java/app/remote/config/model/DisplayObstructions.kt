package app.remote.config.model

/**
 * Display obstruction areas from the config, for one orientation.
 */
data class DisplayObstructions(
    val orientation: Orientation,
    val areas: List<DisplayObstructionArea>,
    val isRetrievedFromSdk: Boolean,
    val overrideApi: Boolean,
)
