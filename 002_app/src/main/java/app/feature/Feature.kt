package app.feature

/**
 * Marker interface.
 */
interface Feature
