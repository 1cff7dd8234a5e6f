/*
 * Points ApiUrls.getKeyHttpUrl at an in-process HttpServer on a free port and runs
 * BonusInteractor.refreshKey against it, with the body taken from the answer field. With the
 * looper in PAUSED mode, main-thread work runs only when the test idles it, so refresh()
 * alternates between waiting on a latch and idling. The singleton BonusInteractor keeps its key
 * between refreshes; the second test depends on this by giving a good answer first and then a
 * failing one.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.os.Looper;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.domain.interactor.helper.CryptoHelper;
import com.cyralin.eastfirst.config.ApiUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BonusInteractorTest {

    private HttpServer server;

    /**
     * Written by the test thread and read by the server's handler thread, so it is volatile to
     * make each new answer visible to the handler.
     */
    private volatile String answer;

    @Before
    public void startKeyServer() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/getkey/key", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Every request to this path gets the current answer as a UTF-8 body with its
                // exact length; the request itself is not inspected.
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // The static URL is rewritten for each test with the port actually bound.
        ApiUrls.getKeyHttpUrl = "http://localhost:" + server.getAddress().getPort() + "/getkey/key";
    }

    @After
    public void stopKeyServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /** Runs a refresh and waits for its result on the main looper. */
    private String[] refresh() throws InterruptedException {
        // Slot 0 holds the key from onNext and slot 1 the error text; either stays null if that
        // callback never ran.
        final String[] result = new String[2];
        final CountDownLatch done = new CountDownLatch(1);
        BonusInteractor.getInstance().refreshKey(new Subscriber<String>() {
            @Override
            public void onNext(String key) {
                result[0] = key;
            }

            @Override
            public void onCompleted() {
                done.countDown();
            }

            @Override
            public void onError(Throwable e) {
                result[1] = String.valueOf(e);
                done.countDown();
            }
        });
        // At most 100 rounds of 50 ms, about five seconds, each idling the main looper so
        // callbacks posted there can run. If neither callback arrives, the loop ends and returns
        // whatever was recorded.
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            done.await(50, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void refreshedKeySignsLaterRequests() throws Exception {
        // A stat of 1 with a key and a type is a good answer; type 3 is expected under the
        // preference key checked below.
        answer = "{\"stat\":1,\"key\":\"k123\",\"type\":3}";
        String[] result = refresh();

        assertEquals("k123", result[0]);
        assertEquals("k123", BonusInteractor.getInstance().getKey());
        assertEquals(3, NewsPreferences.getInt(RuntimeEnvironment.getApplication(), "EncryptHelp_SP_encrypt_type", -1));

        Map<String, String> params = new HashMap<>();
        params.put("rowkey", "r1");
        params.put("ding", "5");
        // With a key present, the signature built over these parameters must not be empty.
        String sign = CryptoHelper.buildSignature(RuntimeEnvironment.getApplication(), params);
        assertFalse(sign.isEmpty());
    }

    @Test
    public void answerWithoutKeyIsAnErrorAndResetForgetsTheKey() throws Exception {
        answer = "{\"stat\":1,\"key\":\"kept\",\"type\":0}";
        refresh();
        // A stat of 0 with no key must reach onError, while the key from the first refresh is
        // still returned by getToken.
        answer = "{\"stat\":0}";
        String[] result = refresh();

        assertNotNull(result[1]);
        assertEquals("kept", BonusInteractor.getInstance().getToken());
        // reset is expected to drop the stored key, so getKey returns null.
        BonusInteractor.getInstance().reset();
        assertTrue(BonusInteractor.getInstance().getKey() == null);
    }
}
