package com.ixtenix.engine.audio.recording

import analytics.tracker.sender.ManifestProviders
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.sabretooth.MainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.util.concurrent.atomic.AtomicInteger

/**
 * The engine's microphone on the running engine activity: frames recorded while the permission is
 * granted come back oldest first, the activity's pause stops reading until its resume.
 */
@RunWith(RobolectricTestRunner::class)
class MicrophoneCaptureTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun clearSource() = ShadowAudioRecord.clearSource()

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 100) {
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theEngineGetsMicrophoneFramesOnlyWithThePermissionAndNotWhilePaused() {
        // a microphone whose every read hears the number of reads so far, a little at a time as a device does
        val heard = AtomicInteger()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                audioData.fill(heard.incrementAndGet().toShort(), offsetInShorts, offsetInShorts + sizeInShorts)
                try { Thread.sleep(5) } catch (e: InterruptedException) { Thread.currentThread().interrupt() }
                return sizeInShorts
            }
        })
        standin.server.StandInServer.start()
        ManifestProviders.start("coreinitprovider")
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val microphone = engine.get().getAudioManager()!!

        // without the permission nothing is recorded
        microphone.acquireMicrophone()
        Thread.sleep(100)
        assertNull(microphone.readThread)
        assertEquals(0, microphone.getData().size)

        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        microphone.acquireMicrophone()
        waitFor { microphone.ringBuffer.slots[0] != null }
        val frame = microphone.getData()
        assertEquals(microphone.getMicrophoneSampleRate() / 10, frame.size)
        assertArrayEquals(FloatArray(frame.size) { 1 / 32768f }, frame, 0f)
        assertTrue(microphone.isMicrophoneAcquired())

        // left unread past the ring's five seconds, the oldest frames give way: once paused, the
        // engine gets the newest ones back, oldest first, and then nothing
        val lapped = heard.get() + microphone.ringBuffer.slots.size
        waitFor { heard.get() > lapped }
        microphone.pause()
        Thread.sleep(200)
        val last = heard.get()
        val drained = generateSequence { microphone.getData() }.takeWhile { it.isNotEmpty() }.map { Math.round(it[0] * 32768) }.toList()
        assertEquals((last - microphone.ringBuffer.slots.size + 2..last).toList(), drained)
        microphone.resume()

        // the activity's pause (-2) stops reading, and acquiring again does nothing until its resume (-1)
        engine.pause()
        microphone.readThread.join(2000)
        assertFalse(microphone.isMicrophoneAcquired())
        while (microphone.getData().isNotEmpty()) { }
        microphone.acquireMicrophone()
        Thread.sleep(100)
        assertFalse(microphone.readThread.isAlive)
        assertEquals(0, microphone.getData().size)

        engine.resume()
        microphone.acquireMicrophone()
        waitFor { microphone.isMicrophoneAcquired() }
        assertTrue(microphone.readThread.isAlive)
        engine.pause()
        microphone.readThread.join(2000)
        engine.stop().destroy()
    }
}
