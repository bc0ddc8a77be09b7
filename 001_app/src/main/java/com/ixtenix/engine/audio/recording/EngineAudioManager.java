/*
 * Captures microphone audio for the engine. The constructor picks a sample rate, sizes the buffers
 * and creates a five-second ring of float frames. startReadThread runs a ReadTask, built with this
 * manager, on its own thread, and getData takes one frame at a time from the ring. The ring's
 * monitor guards its slots and indexes, and lock guards paused and the read thread's interruption.
 * Bus events suspend reading or lift the suspension.
 */
package com.ixtenix.engine.audio.recording;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioRecord;

import com.ixtenix.engine.EngineHelper;

import app.sdk.bridge.audio.recording.CacheManager;
import app.sdk.bridge.audio.recording.ReadTask;
import app.permission.NativePermission;
import app.util2.AppState;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;

import java.lang.reflect.Array;

public class EngineAudioManager implements EventListener {
    /**
     * Monitor for paused: pause and resume assign it and notify one waiter under it, and onEvent
     * interrupts the read thread while holding it.
     */
    public Object lock;
    public CacheManager<float[]> ringBuffer;
    public Context context;
    public int bufferSize;
    public int frameSize;
    public int sampleRate;
    public short[] buffer;
    public AudioManager audioManager;
    public AudioRecord audioRecord;
    public Thread readThread;
    public boolean suspended;
    public EngineHelper helper;

    public volatile boolean paused;
    public volatile boolean microphoneAcquired;
    // Last state asked for by pause or resume; the spawned threads apply it under lock.
    private volatile boolean pauseRequested;

    public EngineAudioManager(Context context, EngineHelper helper) {
        this.lock = new Object();
        this.helper = helper;
        this.context = context;

        if (bufferSize == 0) {
            int sampleRates[] = {44100, 16000, 8000};
            int idx = 0;
            int size;
            // take the first sample rate the device supports
            for (size = -2; size < 0 && idx < sampleRates.length; ++idx) {
                this.sampleRate = sampleRates[idx];
                // getMinBufferSize returns a negative code for a rate it cannot serve; starting
                // size at -2 forces the first pass, and the loop stops at the first non-negative
                // size, leaving sampleRate at that rate.
                size = AudioRecord.getMinBufferSize(this.sampleRate, 2, 2);
            }
            // At 44100 Hz this is 44100 * 10 * 2 / 10 = 88200 bytes.
            int minSize = sampleRate * 10 * 2 / 10; // in bytes
            if (size > minSize) {
                this.bufferSize = size;
            } else {
                // Rounds up to a whole multiple of size above minSize: with size 3584, 88200 /
                // 3584 = 24, plus one gives 25 payloads, 89600 bytes.
                int payloadCount = minSize / size + 1; // size in bytes
                this.bufferSize = payloadCount * size; // size in bytes
            }
        }
        this.frameSize = sampleRate / 10; // 1 / 10th of a second
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.buffer = new short[frameSize];
        // A frame is sampleRate / 10 samples, so at 44100 Hz frames are 4410 samples and (44100 *
        // 5) / 4410 = 50 slots.
        int slots = (sampleRate * 5) / frameSize; // 5 seconds
        ringBuffer = new CacheManager<>(float[].class, slots);

        // -2 suspends reading and stops the read thread, -1 lifts the suspension
        EventBus.getInstance().addListener(-2, this);
        EventBus.getInstance().addListener(-1, this);
    }

    /**
     * Returns at once while suspended, without microphone permission, or while the current read
     * thread is alive; a finished thread is interrupted and joined before a new one replaces it.
     */
    public void startReadThread() {
        if (suspended) {
            return;
        }
        if (!helper.permissionController.hasPermission(NativePermission.MICROPHONE)) {
            return;
        }
        if (readThread != null) {
            if (readThread.isAlive()) {
                return;
            }
            readThread.interrupt();
            try {
                readThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        readThread = new Thread(new ReadTask(this));
        readThread.setName("MTTAudioReadThread");
        readThread.start();
    }

    public void acquireMicrophone() {
        AppState.runOnUiThread(this::startReadThread);
    }

    /**
     * Takes the frame at readIndex and empties its slot under the ring's monitor. readIndex moves
     * on only while it differs from writeIndex: with both at 3 and slot 3 filled, the frame is
     * returned and readIndex stays 3, so later calls get an empty array until slot 3 is filled
     * again.
     */
    public float[] getData() {
        CacheManager ring = this.ringBuffer;
        Object data;
        synchronized (ring) {
            Object slot = ring.slots[ring.readIndex];
            data = null;
            if (slot != null) {
                data = ring.slots[ring.readIndex];
                ring.slots[ring.readIndex] = null;
                // advance only while the reader is behind the writer
                if (ring.readIndex != ring.writeIndex) {
                    ring.readIndex = (ring.readIndex + 1) % ring.slots.length;
                }
            }
        }
        float[] samples = (float[]) data;
        if (samples == null) {
            return new float[0];
        }
        return samples;
    }

    /**
     * pauseRequested holds the latest request and each spawned thread copies it into paused under
     * lock, so pause then resume in quick succession ends with paused false whichever thread runs
     * last. An unpaused result wakes one thread waiting on lock.
     */
    public void pause() {
        pauseRequested = true;
        new Thread() {
            @Override
            public void run() {
                synchronized (lock) {
                    paused = pauseRequested;
                    if (!paused) {
                        lock.notify();
                    }
                }
            }
        }.start();
    }

    public void resume() {
        pauseRequested = false;
        new Thread() {
            @Override
            public void run() {
                synchronized (lock) {
                    paused = pauseRequested;
                    if (!paused) {
                        lock.notify();
                    }
                }
            }
        }.start();
    }

    /**
     * @return float [0f, 1f]
     */
    public float getDeviceVolume() {
        double streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        double streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return (float)(streamVolumeCurrent / streamVolumeMax);
    }

    public boolean isMicrophoneAcquired() {
        return microphoneAcquired;
    }

    public boolean isMicrophoneAvailable() {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    /**
     * Swaps in an all-null slot array of the same length and element type and zeroes both indexes
     * under the ring's monitor, so getData returns empty arrays until frames are written again.
     */
    public boolean resetBuffer() {
        CacheManager ring = this.ringBuffer;
        synchronized (ring) {
            ring.slots = (Object[]) Array.newInstance(ring.elementType, ring.slots.length);
            ring.writeIndex = 0;
            ring.readIndex = 0;
        }
        return microphoneAcquired;
    }

    public int getMicrophoneSampleRate() {
        return sampleRate;
    }

    @Override
    public void onEvent(int actionId, Object message) {
        switch (actionId) {
            case -1:
                suspended = false;
                break;
            case -2:
                // The interrupt is issued under lock; once suspended is set, startReadThread
                // returns at once until event -1 arrives.
                synchronized (lock) {
                    if (readThread != null) {
                        readThread.interrupt();
                    }
                }
                suspended = true;
                break;
            default:
                throw new IllegalStateException("Unhandeled event in AudioManager: " + actionId);
        }
    }

}
