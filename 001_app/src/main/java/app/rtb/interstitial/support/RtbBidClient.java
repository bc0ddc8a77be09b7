/*
 * HTTP helper for RTB. It posts a JSON bid request and turns the reply into an RtbBidResult that
 * holds either parsed JSON or an AdLoadError, and it also offers plain GET helpers. Its
 * htmlCallback receives the result of the creative HTML fetch and either hands the HTML to the
 * renderer's loadContent with the winning bid's rendering settings or reports the failure through
 * onHtmlFetchFailed. The renderer field must be set before the callback fires, and url must be set
 * for postBidRequest to send anything.
 */
package app.rtb.interstitial.support;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;

import ad.fill.LoadCallback;
import ad.fill.LoadParams;
import ad.format.NavidadLogger;
import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdLoadError;
import ads.util.JsonUtils;
import app.ads.rtb.core.ContentListener;
import app.ads.rtb.core.ContentLoader;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.GzipSource;
import okio.Okio;

public class RtbBidClient {

    /**
     * Every htmlCallback method reads this field, but neither constructor sets it.
     */
    public ContentLoader renderer;

    public String url;

    public Context context;

    public LoadCallback<String> htmlCallback = new LoadCallback<String>() {

        @Override
        public void onError(Throwable throwable, LoadParams loadParams) {
            // Passes the throwable's localized message, which may be null.
            renderer.onHtmlFetchFailed(throwable.getLocalizedMessage());
        }

        @Override
        public void onCancel(LoadParams loadParams) {
            // A cancelled fetch is reported to the renderer as a timeout.
            renderer.onHtmlFetchFailed("Fetch timeout.");
        }

        @Override
        public void onComplete(String responseBody, LoadParams loadParams) {
            if (responseBody != null) {
                ContentLoader contentLoader = renderer;
                NavidadLogger.getLogger().debug("onHtmlContentFetchSuccess");
                // Every input is read from the loader now, before the posted task runs.
                Map<String, Object> interstitialRenderingControlMap =
                    contentLoader.view.bidderPayload.getInterstitialRenderingControlMap();
                String baseUrl = contentLoader.placement;
                Activity activity = contentLoader.activityRef.get();
                ContentListener contentListener = contentLoader.contentListener;
                RtbBid winningBid = contentLoader.view;
                // The fetch ends on the loader's pool; the renderer's web view is made on the main thread.
                contentLoader.adapterCallback.postDelayed(() -> contentLoader.loadContent(
                    responseBody,
                    interstitialRenderingControlMap,
                    baseUrl,
                    activity,
                    contentListener,
                    winningBid.fullscreen,
                    winningBid.bidderName,
                    winningBid.placementId
                ));
            } else {
                // A completed fetch with no body counts as a failure.
                renderer.onHtmlFetchFailed("Response body is null");
            }
        }

    };

    public RtbBidClient(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    /**
     * Each call builds a new client that follows HTTP and HTTPS redirects and has 10-second
     * connect, write and read timeouts.
     */
    public static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.followRedirects(true);
        builder.followSslRedirects(true);

        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    /**
     * Returns the open Response, which the caller must close.
     */
    public static Response executeGet(String url, OkHttpClient client) throws IOException {
        Request request = new Request.Builder()
            .url(url)
            .build();
        return client.newCall(request).execute();
    }

    /**
     * Simple http get call.
     *
     * @return response body.
     */
    public static String fetchBody(String url) throws IOException {
        // Returns the body text only for a successful response that has a body; string() reads the
        // body and closes it. Any other response is closed and yields null.
        Request request = new Request.Builder()
            .url(url)
            .build();

        Response response = createHttpClient().newCall(request).execute();
        if (response.isSuccessful() && response.body() != null) {
            return response.body().string();
        }
        response.close();
        return null;
    }

    public RtbBidResult postBidRequest(
        JsonNode requestJson
    ) throws IOException {
        RtbBidResult rtbBidResult = null;
        // A missing URL yields an OTHER error result instead of an exception.
        if (this.url == null) {
            return new RtbBidResult(
                new AdLoadError(
                    AdErrorCode.OTHER,
                    "Fetch cannot be invoked since URL is null"
                )
            );
        }
        OkHttpClient client = createHttpClient();
        RequestBody requestBody = RequestBody.create(
            MediaType.parse("application/json"),
            requestJson.toString()
        );
        // User-Agent comes from WebSettings.getDefaultUserAgent, so context must be a usable
        // Android Context.
        Request request = new Request.Builder()
            .url(this.url)
            .post(requestBody)
            .addHeader("User-Agent", WebSettings.getDefaultUserAgent(this.context))
            .addHeader("Accept-Encoding", "gzip")
            .addHeader("Accept", "application/json")
            .addHeader("Content-Type", "application/json")
            .build();

        // Network failures propagate as IOException; only HTTP status and parse problems become
        // error results.
        Response response = client.newCall(request).execute();
        int responseCode = response.code();
        // Any status other than 200 is an error and closes the response. A 204 maps to NO_FILL
        // with code "204"; anything else, whether 201 or 500, maps to OTHER with its own status
        // code.
        if (responseCode != 200) {
            response.close();
            if (responseCode == 204) {
                rtbBidResult = new RtbBidResult(
                    new AdLoadError(
                        AdErrorCode.NO_FILL,
                        String.format(
                            "Http response code: %s - no content.",
                            responseCode
                        ),
                        String.valueOf(responseCode),
                        null
                    )
                );
            } else {
                rtbBidResult = new RtbBidResult(
                    new AdLoadError(
                        AdErrorCode.OTHER,
                        String.format("Http response code: %s", responseCode),
                        String.valueOf(responseCode),
                        null
                    )
                );
            }
        } else {
            // Parse errors thrown as RuntimeException become an OTHER result; IOExceptions from
            // reading the body still propagate. The request names its own Accept-Encoding, so
            // OkHttp leaves a gzip body compressed and it is unzipped here.
            try {
                JsonNode bidResponse = JsonUtils.fromJson(
                    "gzip".equalsIgnoreCase(response.header("Content-Encoding"))
                        ? Okio.buffer(new GzipSource(response.body().source())).readUtf8()
                        : response.body().string(),
                    JsonNode.class
                );
                // A successful parse stores the JSON and leaves error null.
                rtbBidResult = new RtbBidResult(bidResponse);
            } catch (RuntimeException e) {
                rtbBidResult = new RtbBidResult(
                    new AdLoadError(
                        AdErrorCode.OTHER,
                        String.format(
                            "Http response code: %s, error message: %s ",
                            responseCode,
                            e.getMessage()
                        ),
                        String.valueOf(responseCode),
                        null
                    )
                );
            }
        }
        return rtbBidResult;
    }

    /**
     * Leaves url and context null, so postBidRequest returns the null-URL error.
     */
    public RtbBidClient() {
    }
}
