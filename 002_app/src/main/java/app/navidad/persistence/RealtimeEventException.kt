/*
 * Exception tagging each failure with a RealtimeFailureType, so handlers can branch on its kind.
 */
package app.navidad.persistence

class RealtimeEventException : Exception {
    val type: RealtimeFailureType

    constructor(message: String, type: RealtimeFailureType) : super(message) {
        this.type = type
    }

    /**
     * Also keeps the underlying cause for the stack trace.
     */
    constructor(message: String, type: RealtimeFailureType, cause: Throwable) : super(message, cause) {
        this.type = type
    }
}
