/*
 * Wraps another ThreadFactory and renames each thread it creates, numbering from 0 per factory
 * instance, e.g. name "io" gives navidad-io-0, navidad-io-1.
 */
package navidad.executor

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

class NamedThreadFactory(name: String, private val backingThreadFactory: ThreadFactory) : ThreadFactory {
    private val threadNamePattern = "navidad-$name-%d"
    private val counter = AtomicLong()

    override fun newThread(startRunnable: Runnable?): Thread = backingThreadFactory.newThread(startRunnable).apply {
        // Locale.ROOT keeps the counter formatting independent of the device locale.
        name = String.format(Locale.ROOT, threadNamePattern, counter.getAndIncrement())
    }
}
