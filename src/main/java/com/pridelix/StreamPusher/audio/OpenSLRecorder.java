/*
 * Captures microphone audio through native recording calls and forwards each chunk, copied into a
 * pooled AudioBuffer, to the listener. start checks the record permission, then initializes and
 * starts the native recorder; stop stops it.
 */
package com.pridelix.StreamPusher.audio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.PermissionChecker;

import com.pridelix.StreamPusher.AudioSource;
import com.pridelix.StreamPusher.PusherContext;
import com.pridelix.StreamPusher.buffer.AudioBuffer;
import com.pridelix.StreamPusher.event.HeartbeatEvent;
import com.pridelix.StreamPusher.utils.ALog;

import java.nio.ByteBuffer;

public class OpenSLRecorder extends AudioSource {

    /**
     * Static so that the static onData can reach it; setting it on any instance replaces it for
     * all instances.
     */
    protected static DataCallback listener = null;
    private final Object startLock = new Object();
    private final Object stopLock = new Object();
    private Thread recordThread = null;
    private volatile boolean running = false;
    private boolean paused = false;
    /**
     * Time of the previous delivered chunk, used only to log the gap between chunks.
     */
    static long lastDataTime = 0;

    private static native boolean initRecorder();
    private static native boolean startRecorder();
    private static native boolean stopRecorder();

    /**
     * Copies length bytes from data's position into a pooled buffer before checking for a
     * listener; the copy advances data's position.
     */
    public static void onData(ByteBuffer data, int length) {
        AudioBuffer buf = AudioBuffer.obtainAudioBuffer(length);
        buf.setWritePos(length);
        data.get(buf.getData(), 0, length);
        if (listener != null){
            if (lastDataTime == 0) {
                lastDataTime = System.currentTimeMillis();
            } else {
                ALog.e("OpenSLRecorder", "the audio record delta: " + (System.currentTimeMillis() - lastDataTime));
                lastDataTime = System.currentTimeMillis();
            }
            listener.onAudioFrame(buf);
        }
    }

    @Override
    public void setListener(DataCallback ls) {
        synchronized (listenerLock){
            listener = ls;
        }
    }

    @Override
    public void start() {
        ALog.d("OpenSLRecorder", "start ...");
        // A missing RECORD_AUDIO permission or a failed native init posts a heartbeat event and
        // returns without starting.
        int permissionCheck = PermissionChecker.checkCallingOrSelfPermission(PusherContext.appContext, Manifest.permission.RECORD_AUDIO);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            HeartbeatEvent.create(3371).setMessage("Without permission to open mic !").post();
            return;
        }
        boolean init = initRecorder();
        if (!init){
            HeartbeatEvent.create(3371).setMessage("Mic authority error").post();
            return;
        }
        startRecorder();
    }

    @Override
    public void stop() {
        ALog.d("OpenSLRecorder", "stop ... " );
        stopRecorder();
    }

}
