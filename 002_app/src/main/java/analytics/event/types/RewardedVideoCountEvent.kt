/*
 * 218: Builds the event name from the view count, so a count of 3 gives rewarded_video_3_views.
 */
package analytics.event.types

import java.util.Locale

class RewardedVideoCountEvent(count: Int) :
    NamedEvent("rewarded_video_%d_views".format(Locale.ENGLISH, count), null)
