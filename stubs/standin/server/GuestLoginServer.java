// Stand-in for the store SDK's guest login server (POST /ysdk/guest): a known guest gets a fresh token; any other open id, or none, becomes a new guest.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GuestLoginServer implements HttpHandler {
    /** Registration channel of each guest this server made, by open id. */
    private final Map<String, String> guests = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject((String) exchange.getAttribute(StandInServer.BODY));
            String openId = request.optString("open_id");
            boolean known = guests.containsKey(openId);
            if (!known) {
                openId = "guest-" + UUID.randomUUID();
                String channel = request.optString("reg_channel");
                guests.put(openId, channel.isEmpty() ? "00000000" : channel);
            }
            JSONObject reply = new JSONObject().put("ret", 0).put("flag", 0).put("msg", "")
                    .put("open_id", openId).put("guest_token", UUID.randomUUID().toString())
                    .put("pf", "guest").put("pf_key", "").put("reg_channel", guests.get(openId))
                    .put("user_type", known ? 0 : 1);
            StandInServer.reply(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            StandInServer.reply(exchange, 400, new byte[0]);
        }
    }
}
