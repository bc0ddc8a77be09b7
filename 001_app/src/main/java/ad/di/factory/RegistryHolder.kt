/*
 * This is a memberless interface whose empty companion is the run receiver in these providers.
 */
package ad.di.factory

interface RegistryHolder {
    companion object
}
