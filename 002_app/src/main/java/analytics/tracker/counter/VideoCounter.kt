/*
 * A counter whose increment call returns the count after the increment.
 */
package analytics.tracker.counter

interface VideoCounter {

    fun incrementVideoCount(): Int
}
