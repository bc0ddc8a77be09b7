/*
 * Splits a URI's encoded query into an ordered key/value map and passes it, with the host, to the
 * subclass's onUrlAction. A URI with no query gives an empty map.
 */
package app.net.url;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class UrlParamsHandler {
    public void handleUri(Uri uri) throws UnsupportedEncodingException, NoSuchMethodException {
        String host = uri.getHost();
        Map<String, String> params = new LinkedHashMap<>();
        String encodedQuery = uri.getEncodedQuery();
        if (encodedQuery != null) {
            String[] split = encodedQuery.split("&");
            for (String pair : split) {
                int equalsIndex = pair.indexOf("=");
                String value = null;
                // For "a=1&b&=x&c=": a maps to "1"; b and "=x" (no '=' past index 0) become raw,
                // undecoded keys mapped to null; c maps to null. A repeated key keeps its first
                // position but takes the last value.
                String key = equalsIndex > 0 ? URLDecoder.decode(pair.substring(0, equalsIndex), "UTF-8") : pair;
                if (equalsIndex > 0 && pair.length() > equalsIndex + 1) {
                    value = URLDecoder.decode(pair.substring(equalsIndex + 1), "UTF-8");
                }
                params.put(key, value);
            }
        }
        onUrlAction(host, params);
    }

    public abstract void onUrlAction(String host, Map<String, String> params) throws NoSuchMethodException;
}
