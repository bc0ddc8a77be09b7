/*
 * Holds a time window, a last-shown time and an event limit.
 */
package app.inventory

class Cooldown {
    var windowStart: Long = 0L
    var windowEnd: Long = 0L
    var lastShown: Long = 0L
    var limit: Long = 0L

    /**
     * With limit 3, windowEnd 100 and time 40, 2 events give 60, while 0 or 3 events give 0.
     */
    fun remainingCooldown(events: Long, currentTime: Long): Long =
        when (events) {
            in 1 until limit -> (windowEnd - currentTime).coerceAtLeast(0L)
            else -> 0L
        }
}
