/*
 * Holds one listener for onForeground and onBackground, plus an active count.
 */
package app.session.tracking

class ApplicationState {

    var listener: ApplicationStateListener? = null

    var activeCount: Int = 0

    interface ApplicationStateListener {
        fun onForeground()

        fun onBackground()
    }
}
