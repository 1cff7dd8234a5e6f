/*
 * Stand-in for the app's remote servers, which can't be had here: the news, user, live and ad APIs
 * (https://localhost:8080/ and http://localhost:8080/) and the live SDK's IM (ws://localhost:8080/),
 * all on the one port that the app's host settings name. Built on okhttp's MockWebServer: each
 * connection's first byte tells TLS (0x16, a ClientHello) from plain HTTP; the TLS key is
 * stubs/localhost.p12, which is also the JVM's trust store (surefire's argLine). Each path goes to
 * the area that answers it (news, user, live, ads), which computes its reply from the request and
 * from the data files under stubs/server/data/. Each request's method and path is written to the log
 * (target/stand-in-server.log), with 404 before a path that no area answers.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StandInServer {

    public static final int PORT = 8080;
    static final File DATA = new File("stubs/server/data");
    private static final File KEYS = new File("stubs/localhost.p12");
    private static final File LOG = new File("target/stand-in-server.log");

    /** One area of the servers: answers the requests it knows, null for the others. */
    public interface Area {
        MockResponse answer(Call call) throws Exception;
    }

    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    private static MockWebServer server;
    private static SSLContext tls;

    private StandInServer() {
    }

    /** Starts the server once per JVM; fails, saying so, when the port is taken. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        QUIET.setLevel(Level.WARNING);
        LOG.delete();
        final Area[] areas = {new NewsArea(), new UserArea(), new LiveArea(), new AdArea()};
        MockWebServer web = new MockWebServer();
        web.setServerSocketFactory(new ServerSocketFactory() {
            @Override
            public ServerSocket createServerSocket() throws IOException {
                return new PeekingServerSocket();
            }

            // Unlike javax.net.ServerSocketFactory, whose overloads return a socket already bound
            // to the given port, these three throw UnsupportedOperationException; only the
            // no-argument form works, and it gives an unbound socket.
            @Override
            public ServerSocket createServerSocket(int port) throws IOException {
                throw new UnsupportedOperationException();
            }

            @Override
            public ServerSocket createServerSocket(int port, int backlog) throws IOException {
                throw new UnsupportedOperationException();
            }

            @Override
            public ServerSocket createServerSocket(int port, int backlog, InetAddress address) throws IOException {
                throw new UnsupportedOperationException();
            }
        });
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                Call call = new Call(request);
                try {
                    for (Area area : areas) {
                        MockResponse response = area.answer(call);
                        if (response != null) {
                            log(call.method() + " " + call.path());
                            return response;
                        }
                    }
                } catch (Exception e) {
                    log("500 " + call.method() + " " + call.path() + ": " + e);
                    return new MockResponse().setResponseCode(500);
                }
                log("404 " + call.method() + " " + call.path());
                return new MockResponse().setResponseCode(404);
            }
        });
        try {
            web.start(InetAddress.getByName("localhost"), PORT);
        } catch (IOException e) {
            throw new IllegalStateException("the stand-in server cannot listen on localhost:" + PORT
                    + " (is the port taken by another program?): " + e, e);
        }
        server = web;
        log("listening on localhost:" + PORT);
    }

    /** Appends a line to the server's log. */
    public static synchronized void log(String line) {
        LOG.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(LOG, true)) {
            out.write(line + "\n");
        } catch (IOException ignored) {
        }
    }

    /** A data file of stubs/server/data, as JSON. */
    public static JsonElement data(String name) {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(DATA, name)),
                StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in);
        } catch (IOException e) {
            throw new IllegalStateException("no data file " + name, e);
        }
    }

    /**
     * The server's key, made when the first TLS connection comes: the TLS provider must be the
     * one that is first by then (Robolectric puts Conscrypt first), or the handshake finds no key.
     */
    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEYS)) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            tls = context;
        }
        return tls;
    }

    /** Accepts a connection and looks at its first byte: a TLS ClientHello is served over TLS. */
    private static final class PeekingServerSocket extends ServerSocket {

        PeekingServerSocket() throws IOException {
        }

        /**
         * Unlike ServerSocket.accept, which returns the connection untouched, this reads the first
         * byte, waiting up to 5 seconds (a timeout or read error counts as -1). It then returns a
         * wrapper that replays that byte, or an SSLSocket in server mode when the byte is 0x16.
         */
        @Override
        public Socket accept() throws IOException {
            Socket raw = super.accept();
            int first;
            try {
                raw.setSoTimeout(5000);
                first = raw.getInputStream().read();
                raw.setSoTimeout(0);
            } catch (IOException e) {
                first = -1;
            }
            Socket socket = new PutBackSocket(raw, first);
            if (first != 0x16) {
                return socket;
            }
            try {
                SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(socket, "localhost", PORT, true);
                secure.setUseClientMode(false);
                return secure;
            } catch (Throwable e) {
                log("TLS failed: " + e);
                return socket;
            }
        }
    }

    /** A connection whose first byte, read to tell TLS from plain, is read again. */
    private static final class PutBackSocket extends Socket {
        private final Socket raw;
        private final InputStream in;

        PutBackSocket(Socket raw, int first) throws IOException {
            this.raw = raw;
            this.in = first < 0 ? raw.getInputStream()
                    : new SequenceInputStream(new ByteArrayInputStream(new byte[]{(byte) first}), raw.getInputStream());
        }

        /**
         * Unlike Socket.getInputStream, which throws once the socket is closed or its input is
         * shut down, this always returns the stream built at construction, with the peeked byte
         * first.
         */
        @Override
        public InputStream getInputStream() {
            return in;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return raw.getOutputStream();
        }

        @Override
        public boolean isConnected() {
            return raw.isConnected();
        }

        @Override
        public boolean isClosed() {
            return raw.isClosed();
        }

        @Override
        public InetAddress getInetAddress() {
            return raw.getInetAddress();
        }

        @Override
        public InetAddress getLocalAddress() {
            return raw.getLocalAddress();
        }

        @Override
        public int getPort() {
            return raw.getPort();
        }

        @Override
        public int getLocalPort() {
            return raw.getLocalPort();
        }

        @Override
        public SocketAddress getRemoteSocketAddress() {
            return raw.getRemoteSocketAddress();
        }

        @Override
        public SocketAddress getLocalSocketAddress() {
            return raw.getLocalSocketAddress();
        }

        @Override
        public int getSoTimeout() throws SocketException {
            return raw.getSoTimeout();
        }

        @Override
        public void setSoTimeout(int timeout) throws SocketException {
            raw.setSoTimeout(timeout);
        }

        @Override
        public void shutdownInput() throws IOException {
            raw.shutdownInput();
        }

        @Override
        public void shutdownOutput() throws IOException {
            raw.shutdownOutput();
        }

        /**
         * Unlike Socket.close, this closes only the wrapped connection; the unconnected superclass
         * socket is never closed, and isClosed reports the wrapped one.
         */
        @Override
        public synchronized void close() throws IOException {
            raw.close();
        }
    }
}
