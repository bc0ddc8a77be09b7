/*
 * Holds a mutable count and one optional listener for foreground and background changes.
 */
package app.session

class ActivityCounter {

    var count: Int = 0
    var listener: ForegroundListener? = null

    interface ForegroundListener {
        fun onForeground()
        fun onBackground()
    }
}
