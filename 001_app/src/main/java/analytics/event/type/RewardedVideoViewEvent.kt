/*
 * Fixed event for one rewarded video view, with af_quantity set to "1".
 */
package analytics.event.type

class RewardedVideoViewEvent : NamedEvent("rewarded_video_view", mapOf("af_quantity" to "1"))
