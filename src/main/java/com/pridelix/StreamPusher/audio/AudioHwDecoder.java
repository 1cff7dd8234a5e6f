/*
 * Decoder built on BaseDecoder that holds a MediaCodec behind a private lock and tears it down on
 * stop.
 */
package com.pridelix.StreamPusher.audio;

import android.media.MediaCodec;

import com.pridelix.StreamPusher.AudioSource;
import com.pridelix.StreamPusher.BaseDecoder;
import com.pridelix.StreamPusher.utils.ALog;

import java.nio.ByteBuffer;

public class AudioHwDecoder extends BaseDecoder {

    private MediaCodec codec = null;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private AudioConfig config = null;
    private ByteBuffer[] inputBuffers = null;
    private ByteBuffer[] outputBuffers = null;
    private final Object lock = new Object();

    public AudioHwDecoder(AudioConfig config){
        logTag = "AudioHwDecoder";
        this.config = config;
    }

    /**
     * Stops and releases the codec under lock. An exception is only logged and the field is still
     * cleared, so a second call finds null and does nothing.
     */
    private void releaseCodec(){
        synchronized (lock){
            if (codec != null){
                try{
                    codec.stop();
                    codec.release();
                }catch (Exception e){
                    ALog.e("AudioHwDecoder", "stop exception ", e);
                }
                codec = null;
            }
        }
    }

    /**
     * Clears the source's listener first, then runs the base stop, then frees the codec.
     */
    @Override
    public synchronized void stop(){
        ALog.d("AudioHwDecoder", "stop ..." );
        if (source != null){
            source.setListener((AudioSource.DataCallback) null);
        }
        super.stop();
        releaseCodec();
    }
}
