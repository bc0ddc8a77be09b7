/*
 * An abstract class whose only member is an empty companion object.
 */
package app.di.providers

internal abstract class CoreModuleHolder {
    companion object
}
