/*
 * AudioBuffer subclass with its own pool, separate from AudioBuffer's, holding up to 20 idle
 * buffers per capacity; the encoders take their output buffers from it.
 */
package com.pridelix.StreamPusher.buffer;

public class BufferPool extends AudioBuffer{

    private static ObjectPool<BufferPool> pool = new ObjectPool<>(20);

    protected BufferPool(int capacity) {
        super(capacity);
    }

    public static BufferPool obtainBuffer(int need){
        int capacity = pool.normalizeCapacity(need);
        BufferPool buf = pool.get(capacity);
        if (buf == null){
            buf = new BufferPool(capacity);
        }
        return buf;
    }

    /**
     * Returns the buffer to this class's pool, not to AudioBuffer's.
     */
    @Override
    public void recycle() {
        reset();
        pool.put(getCapacity(), this);
    }

    /** A pooled buffer of at least need bytes (see obtainBuffer). */
    public static BufferPool obtain(int need) {
        return obtainBuffer(need);
    }
}
