/*
 * Coroutine body that runs the product-loading task once for the given products; runCatching
 * discards any exception, so a failure is not propagated to the launching scope.
 */
package app.billing.queue

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.LoadProductsTask
import kotlinx.coroutines.CoroutineScope

class LoadProductsCoroutine(
    private val task: LoadProductsTask,
    private val products: List<InAppProduct>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { task.execute(products) }
    }
}
