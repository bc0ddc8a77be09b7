/*
 * A fixed rewarded_video_view event whose af_quantity parameter is always "1".
 */
package analytics.event.types

class RewardedVideoViewEvent :
    NamedEvent("rewarded_video_view", mapOf("af_quantity" to "1"))
