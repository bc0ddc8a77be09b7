package app.build

object BuildInfo {
    /**
     * Name of the build type.
     */
    @JvmField
    var buildType: String? = null

    /**
     * Build type names by build type id.
     */
    val buildTypeNames: Map<Int, String> = mapOf(
            0 to "devel",
            1 to "prod",
            2 to "release",
            -1 to "unknown"
    )

    /**
     * Starts as the -1 "unknown" entry. getValue throws if the id is missing from the map.
     */
    @JvmStatic
    var o7BuildType: String = buildTypeNames.getValue(-1)

    @JvmStatic
    var remoteConfigId: Int = -1

    /**
     * The build type id from the sab_build_type resource (0 devel, 1 prod, 2 release); -1 until
     * the application has read it.
     */
    @JvmField
    var buildTypeId: Int = -1

    @JvmField
    var debugEnabled: Boolean = false

    @JvmField
    var releaseEnabled: Boolean = false

    @JvmField
    var testEnabled: Boolean = false
}
