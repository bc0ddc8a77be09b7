/*
 * This is a memberless interface whose empty companion receives ServiceLoaderProvider's run.
 */
package ad.di.factory

interface ComponentHolder {
    companion object
}
