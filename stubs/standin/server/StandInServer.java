// Stand-in for the outside servers the program calls (remote config, ad config, analytics, heartbeat, receipts, agreement, update, promo/news, bids, user support): one small HTTP server on 127.0.0.1 that serves the data files under stubs/server/data and keeps what the program sends.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {
    /** The port the program's base URL resources name (http://127.0.0.1:18080/…). */
    public static final int PORT = 18080;
    /** Exchange attribute holding the request body for a handler (the stream is already read). */
    public static final String BODY = "standin.body";

    /** One request as the program sent it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    private static StandInServer running;

    private final HttpServer server;
    private final Path dataDir;
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, HttpHandler> handlers = Collections.synchronizedMap(new LinkedHashMap<>());

    private StandInServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server once per process (later calls return the running one). */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer(Path.of(System.getProperty("standin.data", "stubs/server/data")));
                running.handle("/jk-post/", new JkAdServer(running.dataDir));
                running.handle("/officialad", new OfficialAdServer(running.dataDir));
                running.handle("/rest/receipts/", new ReceiptServer());
                running.handle("/update/packages/", new DownloadServer(running.dataDir));
                running.handle("/xiaomi/", new XiaomiLoginServer(running.dataDir));
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start on port " + PORT, e);
            }
        }
        return running;
    }

    /** Answers requests under the path prefix with the given handler instead of a data file. */
    public void handle(String pathPrefix, HttpHandler handler) {
        handlers.put(pathPrefix, handler);
    }

    /** What the program sent to paths starting with the prefix, oldest first. */
    public List<Request> received(String pathPrefix) {
        List<Request> out = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (r.path.startsWith(pathPrefix)) out.add(r);
            }
        }
        return out;
    }

    public void clear() {
        received.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        received.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                new LinkedHashMap<>(exchange.getRequestHeaders()), body));
        HttpHandler handler = null;
        synchronized (handlers) {
            for (Map.Entry<String, HttpHandler> e : handlers.entrySet()) {
                if (path.startsWith(e.getKey())) handler = e.getValue();
            }
        }
        if (handler != null) {
            exchange.setAttribute(BODY, body); // the body is read above; handlers take it from here
            handler.handle(exchange);
            return;
        }
        Path file = dataFile(path);
        if (file != null) {
            reply(exchange, 200, Files.readAllBytes(file));
        } else if ("GET".equals(exchange.getRequestMethod())) {
            reply(exchange, 404, new byte[0]);
        } else {
            // what is posted is kept above; the reply only acknowledges it
            reply(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Path dataFile(String path) {
        Path base = dataDir.normalize();
        for (String candidate : new String[]{path, path + ".json", path + "/index.json"}) {
            Path f = base.resolve(candidate.replaceFirst("^/+", "")).normalize();
            if (f.startsWith(base) && Files.isRegularFile(f)) return f;
        }
        return null;
    }

    public static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
