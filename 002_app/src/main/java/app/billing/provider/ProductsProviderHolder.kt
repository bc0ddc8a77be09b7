/*
 * Interface with no members; its only declaration is an empty companion object named Instance.
 */
package app.billing.provider

internal interface ProductsProviderHolder {

    companion object Instance
}
