/*
 * Plain data carrier for InAppProduct; equality and hashing use id and type.
 */
package app.billing

import com.ixtenix.felis.billing.api.InAppProduct

internal data class InAppProductImpl(
        override val id: String,
        override val type: InAppProduct.InAppProductType
) : InAppProduct
