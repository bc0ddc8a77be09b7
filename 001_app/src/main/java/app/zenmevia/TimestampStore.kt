package app.zenmevia

/**
 * Provides storage of the auto news inventory's last show timestamp.
 */
interface TimestampStore {
    /**
     * Readable and writable; each implementation decides where the value is kept.
     */
    var lastShowTime: Long
}
