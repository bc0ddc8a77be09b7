// Stand-in for the official-ad configuration server (outside server): for a medium code, GET V5_Medium gives its settings and POST V5_Medium its ad groups, from stubs/server/data/officialad/<MediumCode>.json; device and total reports are acknowledged.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class OfficialAdServer implements HttpHandler {
    private final Path mediumDir;

    public OfficialAdServer(Path dataDir) {
        mediumDir = dataDir.resolve("officialad");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = (String) exchange.getAttribute(StandInServer.BODY);
        try {
            if (!path.endsWith("/V5_Medium")) {
                StandInServer.reply(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            boolean settings = "GET".equals(exchange.getRequestMethod());
            String mediumCode = settings ? queryValue(exchange.getRequestURI().getRawQuery(), "MediumCode")
                    : new JSONObject(body).optString("MediumCode");
            Path file = mediumDir.resolve(mediumCode + ".json").normalize();
            if (!file.startsWith(mediumDir) || !Files.isRegularFile(file)) {
                StandInServer.reply(exchange, 404, new byte[0]);
                return;
            }
            JSONObject medium = new JSONObject(Files.readString(file));
            String answer = settings ? medium.getJSONObject("settings").toString() : medium.getJSONArray("groups").toString();
            StandInServer.reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            StandInServer.reply(exchange, 400, new byte[0]);
        }
    }

    private static String queryValue(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return pair.substring(eq + 1);
                }
            }
        }
        return "";
    }
}
