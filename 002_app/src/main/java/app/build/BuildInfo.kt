package app.build

object BuildInfo {

    private val buildTypes = mapOf(
        0 to "devel",
        1 to "prod",
        2 to "release",
        -1 to "unknown",
    )

    /**
     * Makes object initialisation fail early if the -1 entry is removed.
     */
    init {
        // Looks up the name of the unknown build type; fails if it is missing
        buildTypes.getValue(-1)
    }

    var isDebug = false
    var isTestBuild = false
    var isReleaseBuild = false
    /**
     * -1 matches the unknown entry in buildTypes.
     */
    var o7BuildType = -1

    var remoteConfigId: String? = null

}
