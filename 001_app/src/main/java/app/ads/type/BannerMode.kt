package app.ads.type

/**
 * How a banner is sized in its container.
 */
enum class BannerMode {
    NORMAL,
    SMART,
    FIT_PARENT,
}
