// Stand-in for the update server's package downloads: serves data files under /update/ with HTTP Range requests (206).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DownloadServer implements HttpHandler {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private final Path dataDir;

    DownloadServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Path base = dataDir.normalize();
        Path file = base.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
        if (!"GET".equals(exchange.getRequestMethod()) || !file.startsWith(base) || !Files.isRegularFile(file)) {
            StandInServer.reply(exchange, "GET".equals(exchange.getRequestMethod()) ? 404 : 200,
                    "GET".equals(exchange.getRequestMethod()) ? new byte[0] : "{}".getBytes());
            return;
        }
        byte[] all = Files.readAllBytes(file);
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        int code = 200;
        byte[] body = all;
        if (m != null && m.matches()) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(m.group(2)), all.length - 1);
            body = Arrays.copyOfRange(all, from, to + 1);
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
