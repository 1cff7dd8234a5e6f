/*
 * Buffers incoming audio frames in a queue that holds at most ten, and lets a consumer pull byte
 * counts that ignore frame boundaries. push adds non-empty frames and blocks while ten are already
 * queued. read drains from the head into one pooled buffer; it moves the offset of a partly used
 * frame forward and releases each frame it uses up. clear drops everything queued.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.buffer.AudioBuffer;
import com.pridelix.StreamPusher.buffer.BufferPool;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * @file AudioQueue
 * @brief AudioQueue的定义
 */
public class AudioQueue {
    // buffer queue
    private ArrayBlockingQueue<AudioBuffer> queue = new ArrayBlockingQueue<AudioBuffer>(10);

    /**
     * 暂无用处,所以无用
     */
    private boolean ended = false;

    /**
     * 读取指定长度的buffer
     */
    public AudioBuffer read(int length) {
        // Returns null when the queue is empty; if the queued bytes run out first, the returned
        // buffer holds fewer bytes than requested. Example: with frames of 300 and 500 bytes,
        // read(400) takes all 300, then 100 from the second frame, whose offset moves on by 100
        // and leaves 400.
        AudioBuffer result = null;
        AudioBuffer from = queue.peek();
        if (from != null) {
            AudioBuffer out = BufferPool.obtain(length);
            while (from != null) {
                if (from.getLength() > length) {
                    // frame中还有剩余数据。
                    out.append(from.getData(), from.getOffset(), length);
                    from.setOffset(from.getOffset() + length);
                    break;
                } else if (from.getLength() >= length) {
                    // frame已经使用光.直接调用release
                    out.append(from.getData(), from.getOffset(), length);
                    queue.poll();
                    from.release();
                    break;
                } else {
                    // 还不够，取下一个frame
                    length = length - from.getLength();
                    out.append(from.getData(), from.getOffset(), from.getLength());
                    queue.poll();
                    from.release();
                    from = queue.peek();
                }
            }
            result = out;
        }
        return result;
    }

    /**
     * 清空队列
     */
    public void clear() {
        queue.clear();
        ended = false;
    }

    /**
     * push 一个新的buffer到队列中
     */
    public void push(AudioBuffer frame, boolean isEnded) {
        if (isEnded) {
            ended = true;
        }

        if (frame != null) {
            if (frame.getLength() == 0) {
                // frame的length被置0了！！！在这里unref，不再放入队列。
                frame.release();
            } else {
                try {
                    queue.put(frame);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
