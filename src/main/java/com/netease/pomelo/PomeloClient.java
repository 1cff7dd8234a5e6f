/*
 * Turns calls into frames on one OkHttp WebSocket and routes the server's frames back. request
 * numbers each call and keeps its callback until the matching answer, notify keeps nothing, and on
 * adds listeners by route. Every socket event is re-posted to a main-thread Handler, so parsing,
 * callbacks and listeners all run there in arrival order. init must run before request or notify,
 * because send needs the socket. A close, a failure or disconnect all end in onDisconnect, which
 * emits at most one "disconnect" event per client.
 */
package com.netease.pomelo;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A client of a Pomelo chat server over a WebSocket (ws://host:port/, see socketUrl). Each request goes out as
 * one text frame made by Protocol.encode (4 bytes request id, 1 byte route length, the route, then
 * the JSON body; a notify has request id 0). The server answers with JSON text frames, one message
 * or an array of them: {"id": n, "body": {...}} answers request n (its callback gets the body),
 * {"route": "onX", "body": {...}} is a push to the listeners of that route (they get the whole
 * message). Losing the connection is told to the listeners of
 * "disconnect". Callbacks and listeners run on the main thread.
 */
public class PomeloClient {

    public static final String EVENT_DISCONNECT = "disconnect";

    /**
     * Made once and shared by every client, so all their sockets share one OkHttp connection pool
     * and its threads.
     */
    private static OkHttpClient httpClient;

    private final String url;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by this; entries live from request until their answer arrives.
     */
    private final Map<Integer, DataCallBack> callbacks = new HashMap<Integer, DataCallBack>();
    /**
     * Guarded by locking the map itself; a route's list is only ever added to.
     */
    private final Map<String, List<DataListener>> listeners = new HashMap<String, List<DataListener>>();
    private WebSocket socket;
    /**
     * Pre-incremented, so request ids start at 1 and 0 stays free for notify and for pushes.
     */
    private int reqId;
    /**
     * Set once by the first onDisconnect and never cleared.
     */
    private boolean closed;

    public PomeloClient(String host, int port) {
        this.url = socketUrl(host, port);
    }

    /**
     * The WebSocket address for a host as callers give it: a bare name ("localhost") or a URL
     * ("http://localhost:8080"); a port named in the host wins over the port argument, since the
     * host settings already point at the server's port.
     */
    static String socketUrl(String host, int port) {
        String address = host == null ? "" : host.trim();
        int scheme = address.indexOf("://");
        if (scheme >= 0) {
            address = address.substring(scheme + 3);
        }
        int slash = address.indexOf('/');
        if (slash >= 0) {
            address = address.substring(0, slash);
        }
        if (address.indexOf(':') < 0) {
            address = address + ":" + port;
        }
        return "ws://" + address + "/";
    }

    private static synchronized OkHttpClient httpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    /**
     * Connects; the callback is told once the connection is open.
     */
    public void init(final DataCallBack callback) {
        // Each call opens a new socket and replaces the field, so later sends go through the
        // newest one.
        socket = httpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.responseData(new JSONObject());
                        }
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                // Posting keeps the frames in their order and moves parsing off OkHttp's reader
                // thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        processMessage(text);
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close with a normal close (1000), which completes the
                // handshake so that onClosed follows.
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                onDisconnect(reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                onDisconnect(t.getMessage());
            }
        });
    }

    public void request(String route, JSONObject msg, DataCallBack callback) {
        int id;
        // The callback is registered before the frame is sent, so a fast answer always finds it.
        synchronized (this) {
            id = ++reqId;
            callbacks.put(id, callback);
        }
        // Sent outside the lock, so a slow socket write does not block other requests from getting
        // ids.
        send(id, route, msg);
    }

    public void notify(String route, JSONObject msg) {
        send(0, route, msg);
    }

    public void on(String route, DataListener listener) {
        synchronized (listeners) {
            List<DataListener> list = listeners.get(route);
            if (list == null) {
                list = new ArrayList<DataListener>();
                listeners.put(route, list);
            }
            list.add(listener);
        }
    }

    public void disconnect() {
        if (socket != null) {
            // The disconnect event is raised right away instead of waiting for onClosed; the
            // closed flag then stops the later onClosed from raising it a second time.
            socket.close(1000, "disconnect");
        }
        onDisconnect("disconnect");
    }

    private void send(int id, String route, JSONObject msg) {
        if (socket == null) {
            throw new IllegalStateException("PomeloClient.init must run first");
        }
        // A null message is sent as an empty JSON object.
        socket.send(Protocol.encode(id, route, msg == null ? new JSONObject() : msg));
    }

    /**
     * Hands an answer to its request's callback, a push to its route's listeners.
     */
    void processMessage(String text) {
        Object value;
        try {
            // Text that is not valid JSON is dropped without telling anyone.
            value = new JSONTokener(text).nextValue();
        } catch (JSONException e) {
            return;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            // Array entries that are not objects are skipped; each object is handled in order.
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                if (item instanceof JSONObject) {
                    processOne((JSONObject) item);
                }
            }
        } else if (value instanceof JSONObject) {
            processOne((JSONObject) value);
        }
    }

    private void processOne(JSONObject message) {
        JSONObject body = message.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        // Any message with an id of 0 or below counts as a push; a missing or non-object body
        // becomes {}.
        int id = message.optInt("id", 0);
        if (id > 0) {
            DataCallBack callback;
            synchronized (this) {
                // remove means an answer is delivered once, and an answer for an unknown or
                // already answered id is dropped.
                callback = callbacks.remove(id);
            }
            if (callback != null) {
                callback.responseData(body);
            }
            return;
        }
        // A push goes to its listeners whole (route and body), as the IM listeners read both.
        String route = message.optString("route", null);
        // A push without a route reaches no one.
        if (route != null) {
            emit(route, message);
        }
    }

    private void onDisconnect(final String reason) {
        synchronized (this) {
            // The check and the set happen under one lock, so a failure racing a close still
            // produces only one event.
            if (closed) {
                return;
            }
            closed = true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                JSONObject body = new JSONObject();
                try {
                    body.put("reason", reason);
                } catch (JSONException e) {
                    // not reached for a string value
                }
                emit(EVENT_DISCONNECT, body);
            }
        });
    }

    private void emit(String route, JSONObject body) {
        List<DataListener> list;
        synchronized (listeners) {
            List<DataListener> registered = listeners.get(route);
            // The listeners are copied under the lock and called outside it, so a listener may
            // call on without a ConcurrentModificationException.
            list = registered == null ? new ArrayList<DataListener>() : new ArrayList<DataListener>(registered);
        }
        for (DataListener listener : list) {
            // Each listener gets its own DataEvent, but all of them wrap the same JSON object.
            listener.receiveData(new DataEvent(this, body));
        }
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
