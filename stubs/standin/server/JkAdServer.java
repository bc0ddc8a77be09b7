// Stand-in for the JK ad server (outside server): DES-encrypted JSON exchanges under the code's shared key; init and ad requests answered from stubs/server/data/jk-post/apps/<appKey>.json, events acknowledged.
package standin.server;

import com.jk.inventory.utils.StringUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class JkAdServer implements HttpHandler {
    private final Path appsDir;

    public JkAdServer(Path dataDir) {
        appsDir = dataDir.resolve("jk-post/apps");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject reply = new JSONObject();
        try {
            JSONObject request = new JSONObject(des(Cipher.DECRYPT_MODE, (String) exchange.getAttribute(StandInServer.BODY)));
            Path appFile = appsDir.resolve(request.optString("appKey") + ".json").normalize();
            if (!appFile.startsWith(appsDir) || !Files.isRegularFile(appFile)) {
                reply.put("code", "404").put("emsg", "unknown app");
            } else {
                JSONObject app = new JSONObject(Files.readString(appFile));
                String now = String.valueOf(System.currentTimeMillis() / 1000);
                if (path.endsWith("/v1/init")) {
                    JSONObject result = new JSONObject()
                            .put("jiumenInit", app.getBoolean("jiumenInit"))
                            .put("jmVectorId", app.getString("jmVectorId"))
                            .put("sessionId", UUID.randomUUID().toString())
                            .put("serverTime", now);
                    reply.put("code", "200").put("result", result.toString());
                } else if (path.endsWith("/request")) {
                    JSONObject ad = app.getJSONObject("ads").optJSONObject(String.valueOf(request.getInt("adStyle")));
                    if (ad == null) {
                        reply.put("code", "204").put("emsg", "no ad");
                    } else {
                        ad = new JSONObject(ad.toString())
                                .put("requestAdId", UUID.randomUUID().toString())
                                .put("serverTime", now);
                        reply.put("code", "200").put("result", new JSONArray().put(ad).toString());
                    }
                } else if (path.endsWith("/v1/event")) {
                    JSONObject result = new JSONObject()
                            .put("serverTime", now)
                            .put("requestAdId", request.optString("requestAdId"))
                            .put("adEvent", request.getInt("adEvent"));
                    reply.put("code", "200").put("result", result.toString());
                } else {
                    reply.put("code", "404").put("emsg", "unknown path");
                }
            }
            StandInServer.reply(exchange, 200, des(Cipher.ENCRYPT_MODE, reply.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            StandInServer.reply(exchange, 400, new byte[0]);
        }
    }

    private static String des(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        byte[] key = StringUtils.keyData.getBytes(StandardCharsets.UTF_8);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        if (mode == Cipher.DECRYPT_MODE) {
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        }
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
