/*
 * An interface whose only member is an empty companion object.
 */
package app.di.providers

interface RetrofitModule {
    companion object
}
