/*
 * Declares an empty interface carrying nothing but a bare companion.
 */
package app.ads.factory

interface DefaultModule {
    companion object
}
