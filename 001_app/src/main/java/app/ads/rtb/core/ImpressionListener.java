/*
 * Logs how each impression call ended (error, cancel or completion), each time with the URL read
 * from the load parameters under "key_url".
 */
package app.ads.rtb.core;

import ad.fill.LoadCallback;
import ad.fill.LoadParams;
import ad.format.NavidadLogger;

import okhttp3.Response;

public class ImpressionListener implements LoadCallback {

    /**
     * The AdParams argument is not kept.
     */
    public ImpressionListener(AdParams adParams) {
    }

    @Override
    public void onError(Throwable t, LoadParams loadParams) {
        // A missing "key_url" entry simply logs null.
        String url = (String) loadParams.params.get("key_url");
        NavidadLogger.getLogger().debug("Impression call failed with message: {}, url: {}", t.getMessage(), url);
    }

    @Override
    public void onCancel(LoadParams loadParams) {
        String url = (String) loadParams.params.get("key_url");
        NavidadLogger.getLogger().debug("Impression call timeout out, url: {}", url);
    }

    @Override
    public void onComplete(Object result, LoadParams loadParams) {
        // The result must be an OkHttp Response; any other type throws ClassCastException.
        Response response = (Response) result;
        String url = (String) loadParams.params.get("key_url");
        NavidadLogger.getLogger().debug("Impression call completed: successful={}({}), url: {}",
                response.isSuccessful(), response.code(), url);
    }
}
