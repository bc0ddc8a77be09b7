/*
 * Implements Loader on a coroutine scope, with two paths for work. execute puts runnables into an
 * unbounded channel drained by one collector coroutine, so those tasks run one after another in
 * submission order. post and submit launch separate coroutines, so that work has no ordering
 * guarantee. submit reports a result, timeout or error to an optional callback, postDelayed
 * launches the runnable on mainDispatcher, and shutdown leaves the queue open for the scope's
 * lifetime.
 */
package ad.fill

import android.os.Build
import android.os.Looper
import ad.format.NavidadLogger
import app.util2.DelayUtil
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

class SequentialDispatcher(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher
) : Loader {

    /**
     * With unlimited capacity, trySend never fails because the channel is full, only once it is
     * closed.
     */
    private val channel = Channel<Runnable>(Channel.UNLIMITED)

    init {
        // Runs queued tasks one at a time, waiting for each before taking the next
        scope.launch {
            channel.consumeAsFlow().collect { runnable ->
                scope.async {
                    runCatching { runnable.run() }.exceptionOrNull()?.let {
                        NavidadLogger.getLogger().error("Sequential task failed", it)
                    }
                }.await()
            }
        }
    }

    override fun checkUiThread() {
        // Looper.isCurrentThread exists only from API 23, so older devices compare thread objects
        // instead.
        val isUiThread = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().isCurrentThread
        } else {
            Thread.currentThread() == Looper.getMainLooper().thread
        }
        check(isUiThread) { "Not running on UI thread" }
    }

    override fun getScheduler(): CoroutineScope {
        return scope
    }

    override fun post(runnable: Runnable) {
        // With no callback, timeout or params, the task runs without a limit and any result or
        // error is discarded.
        submit<Unit?>(Callable { runTask(runnable) }, null, null, null)
    }

    override fun postDelayed(runnable: Runnable) {
        scope.launch(mainDispatcher) { runnable.run() }
    }

    override fun <T> submit(
        callable: Callable<T>,
        callback: LoadCallback<T>?,
        timeout: Long?,
        params: LoadParams?
    ) {
        scope.launch {
            runCatching {
                if (timeout == null) {
                    callable.call()
                } else {
                    DelayUtil.runWithTimeout(timeout) {
                        // runInterruptible turns coroutine cancellation into a thread interrupt,
                        // so a blocking call can be stopped when it times out.
                        runInterruptible {
                            callable.call()
                        }
                    }
                }
            }.onSuccess { result ->
                callback?.onComplete(result, params)
            }.exceptionOrNull()?.let { e ->
                when (e) {
                    is TimeoutCancellationException -> {
                        // A timeout counts as a cancel, and every other exception goes to onError.
                        callback?.onCancel(params)
                    }

                    else -> {
                        callback?.onError(e, params)
                    }
                }
            }
        }
    }

    override fun execute(runnable: Runnable) {
        // A failed enqueue is logged rather than thrown, so the task is dropped silently for the
        // caller.
        channel.trySend(runnable).exceptionOrNull()?.let {
            NavidadLogger.getLogger().error("Failed to schedule sequential task", it)
        }
    }

    /**
     * Keeps the queue open: every ad unit shares this loader, and presenters call this on each ad
     * callback.
     */
    override fun shutdown() {
    }

    /**
     * A null runnable is accepted and does nothing.
     */
    private fun runTask(runnable: Runnable?) {
        runnable?.run()
    }
}
