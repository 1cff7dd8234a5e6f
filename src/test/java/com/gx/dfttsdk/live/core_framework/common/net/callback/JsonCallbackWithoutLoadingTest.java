package com.gx.dfttsdk.live.core_framework.common.net.callback;

import android.os.Looper;

import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.OkHttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the SDK's JSON callbacks read an answer (stat check, empty answers, parsing into the bean),
 * and a whole request through OkHttpUtils against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackWithoutLoadingTest {

    public static class Room {
        public String stat;
        public String msg;
        public Data data;

        public static class Data {
            public String roomId;
            public int online;
        }
    }

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static Response answer(String body) {
        return new Response.Builder()
                .request(new Request.Builder().url("http://localhost:8080/liveshow/getroombyid").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body))
                .build();
    }

    @Test
    public void aStringCallbackGetsTheRawText() throws Exception {
        String text = new JsonCallbackWithoutLoading<String>() {
        }.convertResponse(answer("{\"stat\":\"1\"}"));

        assertEquals("{\"stat\":\"1\"}", text);
    }

    @Test
    public void withTheStatCheckOnlyStatZeroPasses() throws Exception {
        JsonCallbackWithoutLoading<Room> callback = new JsonCallbackWithoutLoading<Room>() {
        };
        callback.setCheckStat(true);
        assertEquals("0", callback.convertResponse(answer("{\"stat\":\"0\"}")).stat);
        try {
            callback.convertResponse(answer("{\"stat\":\"101\",\"msg\":\"room closed\"}"));
            fail("stat 101 must be refused");
        } catch (JsonCallbackWithoutLoading.ResponseError e) {
            assertEquals("101", e.stat);
            assertEquals("room closed", e.getMessage());
        }
    }

    @Test
    public void anEmptyAnswerIsRefusedUnlessDataIsNotChecked() throws Exception {
        try {
            new JsonCallbackWithoutLoading<Room>() {
            }.convertResponse(answer(""));
            fail("an empty answer must be refused");
        } catch (JsonCallbackWithoutLoading.ResponseError expected) {
            assertNull(expected.stat);
        }
        JsonCallbackWithoutLoading<Room> lenient = new JsonCallbackWithoutLoading<Room>() {
        };
        lenient.setCheckData(false);
        assertNull(lenient.convertResponse(answer("")));
    }

    @Test
    public void aPostSendsItsFormAndTheAnswerReachesOnSuccess() throws Exception {
        final List<String> forms = new ArrayList<String>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/liveshow/getroombyid", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                forms.add(exchange.getRequestMethod() + " " + URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8"));
                byte[] body = "{\"stat\":\"0\",\"data\":{\"roomId\":\"r1\",\"online\":3}}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/liveshow/getroombyid";

        final List<Room> rooms = new ArrayList<Room>();
        final List<String> errors = new ArrayList<String>();
        JsonCallbackWithoutLoading<Room> callback = new JsonCallbackWithoutLoading<Room>() {
            @Override
            public void onSuccess(Room data, Call call, Response response) {
                rooms.add(data);
            }

            @Override
            public void onResponseError(Response response, String error) {
                errors.add(error);
            }

            @Override
            public void onRequestFailure(String code, String msg, Call call, Response response, Exception e) {
                errors.add(code + " " + msg);
            }
        };
        callback.setCheckStat(true);
        OkHttpUtils.post(url).params("roomid", "r1").execute(callback);

        long end = System.currentTimeMillis() + 5000;
        while (rooms.isEmpty() && errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("errors: " + errors, errors.isEmpty());
        assertEquals(1, rooms.size());
        assertEquals("r1", rooms.get(0).data.roomId);
        // the SDK's common params, registered at the app's start, come first
        assertEquals("POST softtype=YangtseLive&softname=YangtseNews&apptypeid=YANGTSE&typeid=YANGTSE&ver=1.0.0&sdkver=100"
                + "&os=Android 15&appver=100&device=robolectric robolectric&deviceid=null&position=null&network=mobile"
                + "&ime=null&imei=null&appqid=" + SystemInfoUtils.getSavedQid() + "&key=yangtse-live-key-0001&roomid=r1", forms.get(0));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
