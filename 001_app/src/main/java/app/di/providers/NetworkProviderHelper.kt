/*
 * Declares an abstract class whose only content is an empty companion object.
 */
package app.di.providers

abstract class NetworkProviderHelper {

    companion object
}
