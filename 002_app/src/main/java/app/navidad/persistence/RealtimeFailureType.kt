package app.navidad.persistence

/**
 * Categories of real-time send failure.
 */
enum class RealtimeFailureType {
    /** HTTP status code indicates error */
    ERROR_STATUS_CODE,

    MAX_RETRIES,

    OTHER
}
