package app.context

/**
 * Marker interface for activities whose creation completes [ForegroundGate.awaitForeground].
 */
interface ForegroundActivity
