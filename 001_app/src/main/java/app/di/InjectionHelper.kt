package app.di

/**
 * Declares only an empty companion object, so there is nothing to implement.
 */
abstract class InjectionHelper {
    companion object
}
