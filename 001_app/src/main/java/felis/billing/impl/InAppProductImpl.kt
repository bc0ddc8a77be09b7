/*
 * Plain InAppProduct value; equality and hashing compare id and type.
 */
package felis.billing.impl

import com.ixtenix.felis.billing.api.InAppProduct

data class InAppProductImpl(
    override val id: String,
    override val type: InAppProduct.InAppProductType
) : InAppProduct
