/*
 * Delegates thread creation, then names each thread felis-name-n, where n counts up from 0
 * separately for each factory.
 */
package app.signing

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

class NamedThreadFactory(name: String, private val backingThreadFactory: ThreadFactory) : ThreadFactory {
    private val namePattern: String = "felis-$name-%d"
    private val threadCount = AtomicLong()

    override fun newThread(runnable: Runnable): Thread {
        val thread: Thread = backingThreadFactory.newThread(runnable)
        // Locale.ROOT keeps the number format the same whatever the default locale is.
        thread.name = String.format(Locale.ROOT, namePattern, threadCount.getAndIncrement())
        return thread
    }
}
