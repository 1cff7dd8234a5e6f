/*
 * Encodes raw PCM into AAC-LC with the platform MediaCodec encoder. start builds the codec and
 * stop frees it. encode slices incoming bytes into 2048-byte frames, carrying any tail to the next
 * call in pendingBytes, then queues each frame and drains all ready output into one pooled buffer
 * for outputListener and secondaryListener. A private lock serializes codec creation, teardown and
 * each encoding pass.
 */
package com.pridelix.StreamPusher.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import com.pridelix.StreamPusher.BaseEncoder;
import com.pridelix.StreamPusher.audio.filter.AudioFilterChain;
import com.pridelix.StreamPusher.buffer.AudioBuffer;
import com.pridelix.StreamPusher.buffer.BufferPool;
import com.pridelix.StreamPusher.event.HeartbeatEvent;
import com.pridelix.StreamPusher.utils.ALog;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AudioHwEncoder extends BaseEncoder implements AudioFilterChain.FrameSink{

    private MediaCodec codec = null;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private AudioConfig config = null;
    private int frameSize = 0;
    /**
     * Zero-length at construction because frameSize is still 0; createCodec replaces it with a
     * frameSize array.
     */
    private byte[] pendingBytes = new byte[frameSize];
    /**
     * Count of PCM bytes in pendingBytes waiting for a full frame, kept below frameSize between
     * calls.
     */
    private int pendingLength = 0;
    private ByteBuffer[] inputBuffers = null;
    private ByteBuffer[] outputBuffers = null;
    private byte[] adtsHeader = new byte[7];
    private final Object lock = new Object();

    public AudioHwEncoder(AudioConfig config){
        this.config = config;
    }

    /**
     * Returns 0 when queued, and -1 when the codec throws IllegalStateException, which is only
     * logged.
     */
    private int queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags){
        int ret = 0;
        try{
            codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
        }catch (IllegalStateException e){
            ret = -1;
            ALog.e("AudioHwEncoder", "queueInputBuffer Exception ", e);
        }
        return ret;
    }

    /**
     * Returns the input index, or -1 both for no buffer and for an IllegalStateException, so
     * callers cannot tell the two apart.
     */
    private int dequeueInputBuffer(long timeoutUs){
        int ret = -1;
        try{
            ret = codec.dequeueInputBuffer(timeoutUs);
        }catch (IllegalStateException e){
            ALog.e("AudioHwEncoder", "dequeueInputBuffer Exception ", e);
        }
        return ret;
    }

    private void releaseOutputBuffer(int index, boolean render){
        try{
            codec.releaseOutputBuffer(index, render);
        }catch (IllegalStateException e){
            ALog.e("AudioHwEncoder", "releaseOutputBuffer Exception ", e);
        }
    }

    private int dequeueOutputBuffer(long timeoutUs){
        int ret = -1;
        try{
            ret = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
        }catch (IllegalStateException e){
            ALog.e("AudioHwEncoder", "dequeueOutputBuffer Exception ", e);
        }
        return ret;
    }

    /**
     * Resets frame state even when a codec already exists, then builds a codec only if none is
     * present.
     */
    private void createCodec(){
        frameSize = 2048;
        pendingBytes = new byte[frameSize];
        pendingLength = 0;
        synchronized (lock){
            if (codec == null){
                MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
                format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
                format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, config.channels);
                format.setInteger(MediaFormat.KEY_SAMPLE_RATE, config.sampleRate);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                // Matches the 2048-byte frame that encode queues, so each queued input fits the
                // codec's buffer.
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, frameSize);
                try{
                    codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
                    codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    codec.start();
                    inputBuffers = codec.getInputBuffers();
                    outputBuffers = codec.getOutputBuffers();
                }catch (Exception e){
                    ALog.e("AudioHwEncoder", "MediaCodec.createEncoderByType Exception ", e);
                    // On failure the codec is released and left null, which makes encode return
                    // early and probe report false.
                    HeartbeatEvent.create(3343).setMessage("create audio encoder exception").post();
                    if (codec != null){
                        codec.release();
                        codec = null;
                    }
                }
            }
        }
    }

    private void closeEncoder() {
        synchronized (lock){
            if (codec != null){
                try{
                    codec.stop();
                    codec.release();
                }catch (Exception e){
                    ALog.e("AudioHwEncoder", "stop exception ", e);
                }
                codec = null;
            }
        }
    }

    @Override
    protected void encodeFrame() {

    }

    @Override
    public void encode(AudioBuffer buf) {
        synchronized (lock){
            if (codec == null){
                return;
            }
            // Runs once per whole frame available. With frameSize 2048, pendingLength 500 and 3000
            // bytes remaining, the first pass copies 1548 bytes to complete pendingBytes and
            // leaves 1452. Since 1452 < 2048 the loop ends, and those bytes go to pendingBytes
            // below.
            while ((buf.remaining() + pendingLength) >= frameSize){
                //encode
                int inputIndex = dequeueInputBuffer(-1);
                // dequeueInputBuffer(-1) blocks until an input buffer frees up; a negative index
                // skips queuing, but the drain below still runs.
                if (inputIndex >= 0){
                    inputBuffers[inputIndex].clear();
                    // A partial frame from an earlier call goes first: only frameSize -
                    // pendingLength bytes are taken from buf to complete it, which keeps the
                    // samples in order.
                    if (pendingLength > 0){
                        System.arraycopy(buf.getData(), buf.getReadPos(), pendingBytes, pendingLength, frameSize - pendingLength);
                        buf.setReadPos(buf.getReadPos() + frameSize - pendingLength);
                        inputBuffers[inputIndex].put(pendingBytes, 0 , frameSize);
                        pendingLength = 0;
                    } else {
                        inputBuffers[inputIndex].put(buf.getData(), buf.getReadPos(), frameSize);
                        buf.setReadPos(buf.getReadPos() + frameSize);
                    }
                    queueInputBuffer(inputIndex, 0, frameSize, getPresentationTimeUs(), 0);
                }
                //drain

                AudioBuffer out = BufferPool.obtainBuffer(frameSize);
                // Output is gathered in a pooled buffer whose capacity is frameSize rounded up by
                // the pool, 3072 bytes for 2048.
                byte[] outData = out.getData();
                // The first output wait blocks. The loop then polls with a zero timeout, appending
                // each ready output buffer to outData until a negative status ends it.
                int outputIndex = dequeueOutputBuffer(-1);
                int outSize = 0;
                for (; outputIndex >= 0; outputIndex = dequeueOutputBuffer(0)){
                    ByteBuffer outputBuffer = outputBuffers[outputIndex];
                    outputBuffer.position(bufferInfo.offset);
                    outputBuffer.get(outData, outSize, bufferInfo.size);
                    outSize += bufferInfo.size;
                    releaseOutputBuffer(outputIndex, false);
                }
                // The loop's ending status decides the follow-up: a changed buffer set is fetched
                // again so later indexes map correctly, and a format change is only logged.
                if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = codec.getOutputBuffers();
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    ALog.e("AudioHwEncoder", codec.getOutputFormat().toString());
                }
                out.setWritePos(outSize);
                // Nothing came out. If input was queued the loop moves on to the next frame;
                // otherwise encode returns.
                if (outSize == 0){
                    ALog.e("AudioHwEncoder", "drop frame");
                    if (inputIndex >= 0){
                        continue;
                    }
                    return;
                }
                // 2 is MediaCodec.BUFFER_FLAG_CODEC_CONFIG for the last dequeued output, so codec
                // setup data is not sent to listeners.
                if (bufferInfo.flags == 2){
                    continue;
                }
                out.flags = 10;
                out.timestamp = getTimestamp();
                if (outputListener != null) {
                    outputListener.onEncodedFrame(out);
                }
                if (secondaryListener != null){
                    secondaryListener.onEncodedFrame(out);
                }
            }
        }
        // Runs outside the lock. The loop left fewer than frameSize bytes in total, so the tail
        // fits in pendingBytes after pendingLength.
        if (buf.remaining() > 0) {
            System.arraycopy(buf.getData(), buf.getReadPos(), pendingBytes, pendingLength, buf.remaining());
            pendingLength += buf.remaining();
        }
    }

    /**
     * Checks that MediaCodec exists, then builds and frees a codec. It also frees a codec that
     * start already built, so it belongs before start, not during encoding.
     */
    @Override
    public boolean probe() {
        ALog.d("AudioHwEncoder", "probe ..." );
        boolean supported = true;
        try{
            Class.forName("android.media.MediaCodec");
        }catch(ClassNotFoundException e){
            supported = false;
            ALog.i("AudioHwEncoder", "Phone does not support the MediaCodec API");
            return supported;
        }
        try {
            createCodec();
            if (codec == null){
                supported = false;
            }
            closeEncoder();
        }catch (Exception e){
            supported = false;
            ALog.e("AudioHwEncoder", "Exception ", e);
        }
        return supported;
    }

    @Override
    public void start() {
        ALog.d("AudioHwEncoder", "start ..." );
        createCodec();
    }

    @Override
    public void stop() {
        closeEncoder();
    }

}
