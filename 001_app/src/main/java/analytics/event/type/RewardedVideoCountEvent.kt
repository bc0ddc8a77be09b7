/*
 * Names an event after a view count: 3 views gives rewarded_video_3_views, and Locale.ENGLISH
 * keeps the digits ASCII.
 */
package analytics.event.type

import java.util.Locale

class RewardedVideoCountEvent(views: Int) : NamedEvent(String.format(Locale.ENGLISH, "rewarded_video_%d_views", views), null)
