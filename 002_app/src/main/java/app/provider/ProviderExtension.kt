package app.provider

/**
 * Marker interface for an extension of a [ServiceProvider].
 */
interface ProviderExtension
