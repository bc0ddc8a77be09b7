/*
 * Describes screen safe-area insets and lets callers subscribe to changes in them.
 */
package app.environment2

interface DisplayObstructions {
    data class SafeArea(val top: Int, val bottom: Int, val left: Int, val right: Int)

    /**
     * Listeners get the full new SafeArea on each change, not a difference.
     */
    fun interface ObstructionListener {
        fun onObstructionChanged(safeArea: SafeArea)
    }

    fun addListener(listener: ObstructionListener)
    fun removeListener(listener: ObstructionListener)
}
