package app.ads.type

/**
 * One event of the ads SDK: its name and source, the ad unit, and the optional values sent with
 * it. Optional events reach app analytics only when their group is enabled.
 */
open class AdEvent(
    @JvmField val eventId: String,
    @JvmField val adEventGroupId: String,
    @JvmField val adUnit: String,
    @JvmField val adPlacement: String?,
    @JvmField val time: Long?,
    @JvmField val requestIndex: Long?,
    @JvmField val extraParam: String?,
    @JvmField val adInfo: String?,
    @JvmField val cBuster: Long?,
    @JvmField val optional: Boolean,
) {
    override fun toString(): String = "AdEvent($adEventGroupId/$eventId, unit=$adUnit)"
}
