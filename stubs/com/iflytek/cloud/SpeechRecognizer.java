// Stand-in for the iFlytek speech SDK (not served): speech recognition is not rebuilt, so listening ends at once with a no-service error.
package com.iflytek.cloud;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private boolean listening;

    private SpeechRecognizer() {
    }

    /**
     * Always reports code 0 without starting any engine.
     */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        final SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /**
     * Nothing is recorded or recognized here: one NO_SERVICE error is posted unless stopListening,
     * cancel or destroy runs first, whereas the SDK records speech and reports results.
     */
    public int startListening(final RecognizerListener listener) {
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listening) return;
                listening = false;
                listener.onError(new SpeechError(SpeechError.NO_SERVICE, "speech recognition is not available"));
            }
        });
        return 0;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        return true;
    }
}
