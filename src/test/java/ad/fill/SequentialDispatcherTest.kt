package ad.fill

import ad.di.factory.CoroutineDispatchers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The ads component's loader runs the display steps handed to execute one after another; a step
 * that fails does not stop the steps after it.
 */
@RunWith(RobolectricTestRunner::class)
class SequentialDispatcherTest {

    @Test
    fun stepAfterAFailedStepStillRuns() {
        val dispatcher = SequentialDispatcher(CoroutineDispatchers.createScope(CoroutineDispatchers.createDefaultDispatcher()),
            CoroutineDispatchers.createDefaultDispatcher())
        val ran = CountDownLatch(1)

        dispatcher.execute { throw IllegalStateException("step failed") }
        dispatcher.execute { ran.countDown() }

        assertTrue(ran.await(5, TimeUnit.SECONDS))
    }
}
