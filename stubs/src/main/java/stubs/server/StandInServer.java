// Stand-in for the servers the program calls and that can't be had here (its reward backend, the
// photo-material API, the weather API, the ML cloud service). One OkHttp MockWebServer on
// 127.0.0.1; each backend registers the routes it serves, and a route computes its answer from the
// request and its own state. The backends share the JSON answer and the data-file reader here.
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StandInServer {

    /** Answers one request. */
    public interface Route {
        MockResponse handle(RecordedRequest request) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new TreeMap<>();
    private static MockWebServer server;

    private StandInServer() {
    }

    /** Requests whose path starts with pathPrefix go to route; the longest prefix wins. */
    public static synchronized void route(String pathPrefix, Route route) {
        ROUTES.put(pathPrefix, route);
    }

    /** Starts the server once and returns its base URL, "http://127.0.0.1:port/". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return StandInServer.dispatch(request);
                }
            });
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        }
        return url("");
    }

    public static synchronized String url(String path) {
        return server.url("/" + path).toString();
    }

    public static synchronized void shutdown() throws IOException {
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }

    /** An answer with the given status whose body is the JSON text of body (its toString()). */
    public static MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(String.valueOf(body));
    }

    /** The bytes of the class-path data file folder + name (folder absolute, as "/photoapi/"). */
    public static byte[] resource(String folder, String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(folder + name)) {
            if (in == null) {
                throw new IOException("no resource " + name);
            }
            return in.readAllBytes();
        }
    }

    private static MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath() == null ? "" : request.getPath();
        Route match = null;
        int matched = -1;
        synchronized (StandInServer.class) {
            for (Map.Entry<String, Route> entry : ROUTES.entrySet()) {
                if (path.startsWith(entry.getKey()) && entry.getKey().length() > matched) {
                    match = entry.getValue();
                    matched = entry.getKey().length();
                }
            }
        }
        if (match == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            MockResponse response = match.handle(request);
            // An answer to HEAD has no body: bytes left on the kept-alive connection would be
            // read as the start of the next answer on it.
            if ("HEAD".equals(request.getMethod())) {
                String length = response.getHeaders().get("Content-Length");
                response.setBody(new Buffer());
                if (length != null) {
                    response.setHeader("Content-Length", length);
                }
            }
            return response;
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }
}
