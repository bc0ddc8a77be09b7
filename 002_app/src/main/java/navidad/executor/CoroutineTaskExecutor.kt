/*
 * Runs submitted work as coroutines in the supplied scope: one-off tasks with an optional timeout
 * and callback, main-thread tasks on the given dispatcher, and sequential tasks queued in an
 * unbounded channel. The init block starts a single collector coroutine that drains that channel
 * through RunnableCollector. The collector awaits each task before taking the next, so sequential
 * tasks run in send order. executeTask reports its outcome to the callback as completion, cancel
 * on timeout, or failure.
 */
package navidad.executor

import android.os.Build
import android.os.Looper
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import app.navidad.logging.LoggerProvider

class CoroutineTaskExecutor(override val scope: CoroutineScope, private val mainDispatcher : CoroutineDispatcher) : TaskExecutorService {
    /**
     * With unlimited capacity, trySend is never refused for being full.
     */
    private val taskChannel: Channel<Runnable> = Channel(Channel.UNLIMITED)

    init {
        // When there are incoming tasks sent to taskChannel, collect and run them.
        scope.launch {
            taskChannel.receiveAsFlow().collect(RunnableCollector(this@CoroutineTaskExecutor))
        }
    }

    override fun execute(runnable: Runnable) = executeTask(
        callable = { runnable.run() },
        callback = null,
        timeout = null,
        context = null,
    )

    override fun assertMainThread() {
        // On API 23 and above the looper answers directly; older versions compare thread
        // identities.
        val ok = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().isCurrentThread
        } else {
            Thread.currentThread() == Looper.getMainLooper().thread
        }
        // check throws IllegalStateException off the main thread.
        check(ok) { "Not running on UI thread" }
    }

    override fun executeOnMainThread(runnable: Runnable) {
        scope.launch(mainDispatcher) {
            runnable.run()
        }
    }

    override fun <T : Any?> executeTask(
        callable: Callable<T?>,
        callback: TaskExecutorCallback<T?>?,
        timeout: Long?,
        context: TaskExecutorContext?,
    ) {
        scope.launch {
            runCatching {
                callWithTimeout(callable, timeout)
            }.onSuccess {
                callback?.onComplete(it, context)
            }.onFailure {
                when {
                    // A timeout maps to onCancel; any other error reaches onFailure only when a
                    // callback exists, otherwise it is dropped.
                    it is TimeoutCancellationException -> callback?.onCancel(context)
                    callback != null -> callback.onFailure(it, context)
                }
            }
        }
    }

    private suspend fun <T> callWithTimeout(callable: Callable<T>, timeout: Long?): T =
        if (timeout == null) {
            callable.call()
        } else {
            // The timeout is in milliseconds, as withTimeout takes a Long of milliseconds.
            withTimeout(timeout) {
                // runInterruptible lets the timeout interrupt a blocking call.
                runInterruptible { callable.call() }
            }
        }

    override fun executeSequentially(runnable: Runnable) {
        // Tasks sequentially execution is done by invoking them in same order which they were sent to channel.
        taskChannel.trySend(runnable).exceptionOrNull()?.let {
            LoggerProvider.logger().error("Failed to schedule sequential task", it)
        }
    }
}
