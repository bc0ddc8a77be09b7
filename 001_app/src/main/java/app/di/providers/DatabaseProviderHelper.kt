/*
 * Declares an abstract class whose only content is an empty companion object.
 */
package app.di.providers

abstract class DatabaseProviderHelper {

    companion object
}
