/*
 * Contract for a counter whose increment returns the updated count.
 */
package analytics.tracker.counter

interface VideoCounter {
    fun increment(): Int
}
