/*
 * Pooled ByteStream that also carries a timestamp, flags and two opaque references for audio
 * frames. Buffers are handed out by rounded-up capacity and come back through recycle, which
 * clears the metadata.
 */
package com.pridelix.StreamPusher.buffer;

public class AudioBuffer extends ByteStream{

    /**
     * Keeps at most 6 idle buffers per capacity.
     */
    private static ObjectPool<AudioBuffer> pool = new ObjectPool<>(6);

    protected AudioBuffer(int capacity) {
        super(capacity);
    }

    /**
     * Returns a buffer of at least need bytes: for 1000 the pool key is 1024, and a miss creates a
     * new buffer.
     */
    public static AudioBuffer obtainAudioBuffer(int need){
        int capacity = pool.normalizeCapacity(need);
        AudioBuffer buf = pool.get(capacity);
        if (buf == null){
            buf = new AudioBuffer(capacity);
        }
        return buf;
    }

    public static void clearPool(){
        pool.clear();
    }

    @Override
    public void recycle() {
        reset();
        pool.put(getCapacity(), this);
    }

    public long timestamp;
    public int flags;
    public Object owner;
    public Object attachment;

    @Override
    public ByteStream reset() {
        // -1 marks a buffer with no flags set; the encoders set their own value later.
        flags = -1;
        owner = null;
        attachment = null;
        timestamp = 0;
        return super.reset();
    }


    /** Where the unread part starts (the read position). */
    public int getOffset() {
        return getReadPos();
    }

    public AudioBuffer setOffset(int offset) {
        setReadPos(offset);
        return this;
    }

    /** How many bytes are left to read. */
    public int getLength() {
        return remaining();
    }

    /** Gives the buffer back to its pool. */
    public void release() {
        recycle();
    }

    public AudioBuffer append(byte[] bytes, int offset, int length) {
        put(bytes, offset, length);
        return this;
    }
}
