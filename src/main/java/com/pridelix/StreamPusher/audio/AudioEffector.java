/*
 * Attaches the platform echo canceler, noise suppressor and gain control to one audio session id.
 * Each enable call checks device support, creates its effect at most once and switches it on. Each
 * disable call switches the effect off, releases it and clears the field, so it can be enabled
 * again. Every method returns this, so calls can be chained.
 */
package com.pridelix.StreamPusher.audio;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

public class AudioEffector{
    /**
     * Session passed to each effect's create call; it is fixed for the lifetime of the object.
     */
    private int audioSessionId = 0;
    /**
     * Each effect field is null until a successful enable and again after disable; a non-null
     * value means the effect is created and held here.
     */
    private AcousticEchoCanceler aec = null;
    private NoiseSuppressor ns = null;
    private AutomaticGainControl agc = null;

    public AudioEffector(int audioSessionId){
        this.audioSessionId = audioSessionId;
    }

    /**
     * Only logs when the device lacks the effect or it is already on. create can also return null,
     * in which case aec stays null and a later call tries again.
     */
    public AudioEffector enableAec(){
        if (!AcousticEchoCanceler.isAvailable()){
            Log.e("AudioEffector", "enableAEC isAvailable false");
        } else {
            if (aec != null) {
                Log.e("AudioEffector", "Already enable AEC !");
            } else {
                aec = AcousticEchoCanceler.create(audioSessionId);
                if (aec != null){
                    Log.i("AudioEffector", "enableAEC " + audioSessionId);
                    aec.setEnabled(true);
                    AudioEffect.Descriptor aecDesc = aec.getDescriptor();
                    Log.i("AudioEffector", "AcousticEchoCanceler name: " + aecDesc.name + ", implementor: " + aecDesc.implementor + ", uuid: " + aecDesc.uuid );
                }

            }
        }
        return this;
    }

    /**
     * Calling it while AEC is off does nothing; nulling the field lets enableAec create a fresh
     * instance.
     */
    public AudioEffector disableAec(){
        if (aec != null){
            aec.setEnabled(false);
            aec.release();
            aec = null;
        }
        return this;
    }

    /**
     * Same steps as enableAec, applied to the noise suppressor.
     */
    public AudioEffector enableNs(){
        if (!NoiseSuppressor.isAvailable()){
            Log.e("AudioEffector", "enableANS isAvailable false");
        } else {
            if (ns != null){
                Log.e("AudioEffector", "Already enable ANS !");
            } else {
                ns = NoiseSuppressor.create(audioSessionId);
                if (ns != null){
                    Log.i("AudioEffector", "enableANS " + audioSessionId);
                    ns.setEnabled(true);
                    AudioEffect.Descriptor aecDesc = ns.getDescriptor();
                    Log.i("AudioEffector", "NoiseSuppressor name: " + aecDesc.name + ", implementor: " + aecDesc.implementor + ", uuid: " + aecDesc.uuid );
                }

            }
        }
        return this;
    }

    public AudioEffector disableNs(){
        if (ns != null){
            ns.setEnabled(false);
            ns.release();
            ns = null;
        }
        return this;
    }

    /**
     * Same steps as enableAec, applied to automatic gain control.
     */
    public AudioEffector enableAgc(){
        if (!AutomaticGainControl.isAvailable()){
            Log.e("AudioEffector", "enableAGC isAvailable false");
        } else {
            if (agc != null){
                Log.e("AudioEffector", "Already enable AGC !");
            } else {
                agc = AutomaticGainControl.create(audioSessionId);
                if (agc != null){
                    Log.i("AudioEffector", "enableAGC " + audioSessionId);
                    agc.setEnabled(true);
                    AudioEffect.Descriptor aecDesc = agc.getDescriptor();
                    Log.i("AudioEffector", "AutomaticGainControl name: " + aecDesc.name + ", implementor: " + aecDesc.implementor + ", uuid: " + aecDesc.uuid );
                }

            }
        }
        return this;
    }

    public AudioEffector disableAgc(){
        if (agc != null){
            agc.setEnabled(false);
            agc.release();
            agc = null;
        }
        return this;
    }
}
