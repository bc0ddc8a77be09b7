// Stand-in for the Xiaomi game center's session check server (POST /xiaomi/loginvalidate): checks the app id and the HMAC-SHA1 signature under the app's secret (stubs/server/data/xiaomi/apps.json); its accounts are the stand-in game center's guests, so a valid check answers an unverified adult state (406).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class XiaomiLoginServer implements HttpHandler {
    public static final int OK = 200;
    public static final int UNKNOWN_APP = 1515;
    public static final int BAD_SIGNATURE = 1525;
    public static final int NO_SESSION = 4002;
    /** The adult state of an account that has not done the real-name check. */
    public static final int UNVERIFIED = 406;

    private final Path apps;

    public XiaomiLoginServer(Path dataDir) {
        apps = dataDir.resolve("xiaomi/apps.json");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = (String) exchange.getAttribute(StandInServer.BODY);
        int split = body.lastIndexOf("&signature=");
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        try {
            JSONObject reply = new JSONObject();
            String secret = new JSONObject(Files.readString(apps)).optString(String.valueOf(form.get("appId")), null);
            if (secret == null) {
                reply.put("errcode", UNKNOWN_APP);
            } else if (split < 0 || !MessageDigest.isEqual(hmac(body.substring(0, split), secret).getBytes(StandardCharsets.UTF_8),
                    form.get("signature").getBytes(StandardCharsets.UTF_8))) {
                reply.put("errcode", BAD_SIGNATURE);
            } else if (isBlank(form.get("session")) || isBlank(form.get("uid"))) {
                reply.put("errcode", NO_SESSION);
            } else {
                reply.put("errcode", OK).put("adult", UNVERIFIED);
            }
            StandInServer.reply(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            StandInServer.reply(exchange, 500, new byte[0]);
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.isEmpty() || "null".equals(value);
    }

    private static String hmac(String data, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
