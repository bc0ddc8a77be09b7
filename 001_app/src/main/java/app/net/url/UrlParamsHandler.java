package app.net.url;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class UrlParamsHandler {
    /**
     * Keys and values are decoded as UTF-8, so '+' becomes a space. The map keeps keys in order of
     * first appearance.
     */
    public void handleUri(Uri uri) throws UnsupportedEncodingException, NoSuchMethodException {
        String host = uri.getHost();
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        String encodedQuery = uri.getEncodedQuery();
        if (encodedQuery != null) {
            String[] split = encodedQuery.split("&");
            for (String str : split) {
                int indexOf = str.indexOf("=");
                String str2 = null;
                // Without an '=' after the first character, the whole pair is kept as a raw,
                // undecoded key.
                String substring = indexOf > 0 ? URLDecoder.decode(str.substring(0, indexOf), "UTF-8") : str;
                // Both "a=" and "a" map the key to null.
                if (indexOf > 0 && str.length() > indexOf + 1) {
                    str2 = URLDecoder.decode(str.substring(indexOf + 1), "UTF-8");
                }
                // A repeated key keeps its first position, but the last value wins.
                linkedHashMap.put(substring, str2);
            }
        }
        onUrlAction(host, linkedHashMap);
    }

    public abstract void onUrlAction(String str, Map<String, String> map) throws NoSuchMethodException;
}
