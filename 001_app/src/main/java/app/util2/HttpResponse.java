package app.util2;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * An open response of httpRequest in app.util.AppUtils. The caller reads inputStream and must
 * close it.
 */
public class HttpResponse {
    public HttpURLConnection connection;
    /** The Location header, or null. */
    public String location;
    /** The body, unzipped when the server sent gzip; null for error responses. */
    public InputStream inputStream;

    /**
     * Closes the body and the connection. Safe to call more than once, and on a response that
     * never connected.
     */
    public void close() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                // nothing more to release
            }
            inputStream = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
