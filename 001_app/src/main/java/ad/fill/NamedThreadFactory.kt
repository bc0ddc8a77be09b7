/*
 * Wraps another ThreadFactory and renames each thread it creates to "navidad-<name>-<n>", where n
 * counts up per factory instance.
 */
package ad.fill

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

class NamedThreadFactory(
    name: String,
    private val backingThreadFactory: ThreadFactory
) : ThreadFactory {

    private val namePrefix = "navidad-$name-%d"
    private val counter = AtomicLong()

    override fun newThread(runnable: Runnable): Thread {
        return backingThreadFactory.newThread(runnable).apply {
            // Locale.ROOT keeps the digits locale-independent, and the first thread gets 0.
            String.format(Locale.ROOT, namePrefix, counter.getAndIncrement()).apply {
                name = this
            }
        }
    }
}
