package app.billing.queue

import com.ixtenix.felis.billing.core.LoadProductsTask
import kotlinx.coroutines.CoroutineScope

class LoadProductsCoroutine(private val task: LoadProductsTask) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure from execute is swallowed, so the coroutine completes normally.
        runCatching { task.execute() }
    }
}
