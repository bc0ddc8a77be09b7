package app.executor

import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

/**
 * Names each new thread from the pattern, whose %d takes a counter that starts at 1
 * ("o7Worker-%d" gives o7Worker-1, o7Worker-2, ...).
 */
class NamedThreadFactory(private val namePattern: String) : ThreadFactory {
    private val backingThreadFactory = Executors.defaultThreadFactory()
    private val counter = AtomicLong()

    override fun newThread(runnable: Runnable): Thread =
        backingThreadFactory.newThread(runnable).apply {
            name = String.format(Locale.ROOT, namePattern, counter.incrementAndGet())
        }
}
