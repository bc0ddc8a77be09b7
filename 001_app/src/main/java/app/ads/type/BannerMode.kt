package app.ads.type

/**
 * How a banner is sized in its container: its size in dp, the standard 320 x 50 banner, which
 * the layout helper fixes for NORMAL and takes the height of for SMART.
 */
enum class BannerMode(@JvmField val heightDp: Int = 50, @JvmField val widthDp: Int = 320) {
    NORMAL,
    SMART,
    FIT_PARENT,
}
