/*
 * Fixed-size byte array with separate read and write positions, pooled by capacity. Writers append
 * at writePos, readers consume from readPos, and remaining is the gap between them. Nothing grows
 * the array, so writing past capacity throws from the copy.
 */
package com.pridelix.StreamPusher.buffer;

import java.nio.ByteBuffer;

public class ByteStream {

    /**
     * Keeps up to 60 idle instances per capacity.
     */
    private static ObjectPool<ByteStream> pool = new ObjectPool<>(60);
    private byte[] data;
    private int capacity;
    private int writePos = 0;
    private int readPos = 0;

    protected ByteStream(int capacity){
        this.capacity = capacity;
        data = new byte[capacity];
    }

    public static ByteStream obtain(int need){
        int capacity = pool.normalizeCapacity(need);
        ByteStream buf = pool.get(capacity);
        if (buf == null){
            buf = new ByteStream(capacity);
        }
        return buf;
    }

    /**
     * Consumes everything left in the source buffer, advancing its position.
     */
    public ByteStream put(ByteBuffer buf){
        int length = buf.remaining();
        buf.get(data, writePos, length);
        writePos += length;
        return this;
    }

    public ByteStream put(byte[] buf){
        System.arraycopy(buf, 0, data, writePos, buf.length);
        writePos += buf.length;
        return this;
    }

    public ByteStream put(byte[] buf, int offset, int length){
        if (buf.length < length - offset){
            throw new IllegalArgumentException("byte array length must greater than copy length");
        }
        System.arraycopy(buf, offset, data, writePos, length);
        writePos += length;
        return this;
    }

    public void recycle() {
        reset();
        pool.put(capacity, this);
    }

    /**
     * Only rewinds both positions; the old bytes stay in data.
     */
    public ByteStream reset(){
        writePos = 0;
        readPos = 0;
        return this;
    }

    public int getCapacity() {
        return capacity;
    }

    public ByteStream setReadPos(int pos){
        readPos = pos;
        return this;
    }

    public int getReadPos(){
        return readPos;
    }

    /**
     * Not checked against readPos or capacity; callers that fill data directly use it to mark how
     * much is valid.
     */
    public ByteStream setWritePos(int pos){
        writePos = pos;
        return this;
    }

    public int remaining(){
        return writePos - readPos;
    }

    //必须追加到末尾
    public ByteStream writeByte(int val){
        data[writePos++] = (byte) val;
        return this;
    }

    public byte[] getData(){
        return data;
    }

    /**
     * Reads four bytes big-endian: 00 00 01 02 gives 258.
     */
    public int readInt(){
        int val = (data[readPos] & 0xff) << 24 |
                (data[readPos + 1] & 0xff) << 16|
                (data[readPos + 2] & 0xff) << 8 |
                (data[readPos + 3] & 0xff);
        readPos += 4;
        return val;
    }
}
