package app.sdk.bridge.audio.recording;

import java.lang.reflect.Array;

/**
 * A fixed ring of slots: the writer fills slots[writeIndex] and moves on, the reader takes
 * slots[readIndex]. Callers lock the ring itself around every access.
 */
public class CacheManager<T> {
    public final Class<T> elementType;
    public Object[] slots;
    public int readIndex;
    public int writeIndex;

    public CacheManager(Class<T> elementType, int size) {
        this.elementType = elementType;
        this.slots = (Object[]) Array.newInstance(elementType, size);
    }

    /**
     * Stores a value in the write slot and advances; the write that fills the ring drops the
     * oldest value, so the read index meets the write index only when nothing is left to read.
     */
    public void put(T value) {
        synchronized (this) {
            slots[writeIndex] = value;
            writeIndex = (writeIndex + 1) % slots.length;
            if (writeIndex == readIndex) {
                slots[readIndex] = null;
                readIndex = (readIndex + 1) % slots.length;
            }
        }
    }
}
