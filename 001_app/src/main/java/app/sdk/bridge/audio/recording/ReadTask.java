/*
 * While recording, the manager holds the AudioRecord and microphoneAcquired is true; a finally
 * block clears both and stops and releases the record however the loop ends.
 */
package app.sdk.bridge.audio.recording;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ixtenix.engine.audio.recording.EngineAudioManager;

import app.util2.DebugLog;

/**
 * Records the microphone in frames of manager.frameSize samples and hands each frame, scaled to
 * [-1, 1], to the manager's ring until the thread is interrupted. While the manager is paused it
 * waits on its lock.
 */
public class ReadTask implements Runnable {
    private final EngineAudioManager manager;

    public ReadTask(EngineAudioManager manager) {
        this.manager = manager;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void run() {
        AudioRecord record;
        // Any RuntimeException from the constructor ends the task before the manager is touched.
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, manager.sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, manager.bufferSize);
        } catch (RuntimeException e) {
            DebugLog.warn("ReadTask", "Microphone not available", e);
            return;
        }
        // The finally below does not cover this record, so it is released here.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return;
        }
        manager.audioRecord = record;
        try {
            record.startRecording();
            manager.microphoneAcquired = true;
            short[] buffer = manager.buffer;
            while (!Thread.currentThread().isInterrupted()) {
                synchronized (manager.lock) {
                    while (manager.paused) {
                        // An interrupt while paused throws InterruptedException and ends the loop.
                        manager.lock.wait();
                    }
                }
                int read = record.read(buffer, 0, buffer.length);
                // Zero or a negative error code from read is skipped and the loop reads again.
                if (read <= 0) {
                    continue;
                }
                // A new array each frame, since the ring keeps the reference while buffer is
                // reused; a sample of -16384 becomes -16384 / 32768 = -0.5.
                float[] frame = new float[read];
                for (int i = 0; i < read; i++) {
                    frame[i] = buffer[i] / 32768f;
                }
                CacheManager<float[]> ring = manager.ringBuffer;
                ring.put(frame);
            }
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, as wait() clears it when it throws.
            Thread.currentThread().interrupt();
        } finally {
            manager.microphoneAcquired = false;
            record.stop();
            record.release();
            manager.audioRecord = null;
        }
    }
}
