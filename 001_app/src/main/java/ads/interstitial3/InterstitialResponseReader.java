/*
 * Background thread that requests the manager's promo URL, buffers the whole body in memory and
 * passes it to InterstitialNewsManager.parsePromoResponse.
 */
package ads.interstitial3;

import app.news.NewsManager;
import app.util.AppUtils;
import app.util2.DebugLog;
import app.util2.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class InterstitialResponseReader extends Thread {

	public final InterstitialNewsManager manager;

	public InterstitialResponseReader(InterstitialNewsManager nativenewsmanager) {
		super();
		manager = nativenewsmanager;
	}

	@Override
	public void run() {
		HttpResponse response = null;
		try {
			response = AppUtils.httpGet(InterstitialNewsManager.buildPromoUrl(manager.promoUrl));
			// With no input stream nothing is parsed and no listener is notified.
			if(response.inputStream != null) {
				InputStream input = response.inputStream;
				// Read the whole response body
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				while(true) {
					int read = input.read(buffer);
					if(read == -1) break;
					body.write(buffer, 0, read);
				}
				// Decodes with the platform default charset, since none is given.
				String bodyText = new String(body.toByteArray());
				InterstitialNewsManager.parsePromoResponse(manager, bodyText);
			}
		} catch(Exception exception) {
			DebugLog.error("NewsManager", "Failed to parse interstitial response", exception);
			NewsManager.notifyPluginShown();
		} finally {
			if(response != null) {
				response.close();
			}
		}
	}
}
