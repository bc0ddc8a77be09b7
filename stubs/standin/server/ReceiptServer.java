// Stand-in for the receipt verification server (POST /rest/receipts/v2/users): checks the posted receipt against the purchases on record, which only a test registers; anything else is answered as not purchased.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReceiptServer implements HttpHandler {
    /** Response code of a receipt that matches a purchase on record. */
    public static final int VALID = 200;
    /** Response code of a receipt with no purchase on record. */
    public static final int NOT_PURCHASED = 404;

    private static final Map<String, JSONObject> purchases = new ConcurrentHashMap<>();

    /** Puts a purchase on record (tests only): the product bought with this token at this price. */
    public static void registerPurchase(String productId, String purchaseToken, double price, String currency) {
        try {
            purchases.put(purchaseToken, new JSONObject().put("productId", productId)
                    .put("currency", currency).put("price", price));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void clearPurchases() {
        purchases.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.reply(exchange, 405, new byte[0]);
            return;
        }
        try {
            JSONObject receipt = new JSONObject((String) exchange.getAttribute(StandInServer.BODY));
            String token = receipt.getString("purchaseToken");
            String productId = receipt.getString("productId");
            receipt.getString("appId");
            JSONObject purchase = purchases.get(token);
            JSONObject reply = new JSONObject();
            if (purchase != null && purchase.getString("productId").equals(productId)) {
                reply.put("responseCode", VALID).put("rVD", new JSONObject().put("bD", new JSONObject()
                        .put("currency", purchase.getString("currency"))
                        .put("price", purchase.getDouble("price"))));
            } else {
                reply.put("responseCode", NOT_PURCHASED);
            }
            StandInServer.reply(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            StandInServer.reply(exchange, 400, new byte[0]);
        }
    }
}
