/*
 * Feeds response bodies to MessageDispatcher subclasses and records which ActionListener callback
 * each one reaches, idling the main looper so anything posted there runs before the events are
 * read. Recorder turns each callback into a string in order. StatusHandler maps a JSON status flag
 * to notifySuccess or onCode. The expected strings fix the mapping: data arrives as an object,
 * error_code as a code, an empty body as -1, an unparsable body as -2, notifyFailure as cancel,
 * and the plain dispatcher's text as text.
 */
package com.cyralin.eastfirst.common.http.request;

import android.os.Looper;

import com.cyralin.eastfirst.common.net.http.ActionListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    /** Records what reaches the listener, as the screens' NetErrorHandler subclasses see it. */
    static class Recorder extends EmptyActionListener {
        final List<String> events = new ArrayList<>();

        Recorder() {
            super(RuntimeEnvironment.getApplication(), null);
        }

        @Override
        public boolean onCode(int code) {
            events.add("code " + code);
            return true;
        }

        @Override
        public boolean onObject(Object object) {
            events.add("object " + object);
            return true;
        }

        @Override
        public boolean onText(String text) {
            events.add("text " + text);
            return true;
        }

        @Override
        public boolean onCancel() {
            events.add("cancel");
            return true;
        }
    }

    static class StatusHandler extends JsonResponseHandler {
        StatusHandler(ActionListener listener) {
            super(RuntimeEnvironment.getApplication(), listener);
        }

        @Override
        public void onJsonObject(JSONObject json) {
            // optBoolean gives false when status is missing, so such a body counts as refused.
            // optInt gives 0 when error_code is missing.
            if (json.optBoolean("status")) {
                notifySuccess(json.optString("data"));
            } else {
                onCode(json.optInt("error_code"));
            }
        }
    }

    private List<String> deliver(MessageDispatcher handler, Recorder recorder, String body) {
        // onSuccess is called directly with the body, so no network is involved.
        handler.onSuccess(body);
        shadowOf(Looper.getMainLooper()).idle();
        return recorder.events;
    }

    @Test
    public void jsonResponsesReachTheListenerAsObjectsOrCodes() {
        Recorder ok = new Recorder();
        assertEquals("[object abc]", deliver(new StatusHandler(ok), ok, "{\"status\":true,\"data\":\"abc\"}").toString());

        Recorder refused = new Recorder();
        assertEquals("[code 3]", deliver(new StatusHandler(refused), refused, "{\"status\":false,\"error_code\":3}").toString());
    }

    @Test
    public void emptyOrBrokenBodiesGiveCodesAndFailuresCancel() {
        Recorder empty = new Recorder();
        // An empty body never reaches onJsonObject; the listener gets code -1 instead.
        assertEquals("[code -1]", deliver(new StatusHandler(empty), empty, "").toString());

        Recorder broken = new Recorder();
        assertEquals("[code -2]", deliver(new StatusHandler(broken), broken, "{not json").toString());

        Recorder failed = new Recorder();
        StatusHandler handler = new StatusHandler(failed);
        // Failure bypasses the body entirely and reaches the listener as onCancel.
        handler.notifyFailure();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel]", failed.events.toString());
    }

    @Test
    public void plainDispatcherHandsTheTextOn() {
        Recorder recorder = new Recorder();
        // This anonymous subclass overrides nothing, so the expected "text hello" shows the base
        // class handing the raw body to onText.
        MessageDispatcher plain = new MessageDispatcher(RuntimeEnvironment.getApplication(), recorder) {
        };
        assertEquals("[text hello]", deliver(plain, recorder, "hello").toString());
    }
}
