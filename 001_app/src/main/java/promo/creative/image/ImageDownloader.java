/*
 * Runnable that fetches one ImageUrl over a URLConnection and reports onStart, then onError or
 * onFinish, to its callback on the thread that runs it.
 */
package promo.creative.image;

import android.net.Uri;

import app.callback.Callback;
import app.io.IoHelper;
import app.text.MessageFormatter;
import app.util2.DebugLog;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloader implements Runnable {

	public final ImageUrl source;
	public final Callback callback;

	public ImageDownloader(ImageUrl source, Callback callback) {
		this.source = source;
		this.callback = callback;
	}

	@Override
	public void run() {
		download(this.source, this.callback);
	}

	/**
	 * The address passes through Uri.parse and buildUpon before java.net.URL parses it, and a
	 * MalformedURLException is reported without opening a connection. Any exception while
	 * connecting, reading or closing the stream in finally becomes onError. A null result also
	 * becomes onError, so onFinish receives only non-null bytes.
	 */
	private void download(ImageUrl imageUrl, Callback<byte[]> callback) {
		callback.onStart();

		// Build appropriate request
		Uri finalUrl = Uri.parse(imageUrl.url).buildUpon().build();

		URL url;
		try {
			url = new URL(finalUrl.toString());
		} catch (MalformedURLException e) {
			DebugLog.logWarning("PromoCreativeImageDownloader", MessageFormatter.newMessage("MalformedURLException: ")
					.append(imageUrl.url).append("\nexception: ").append(e.getMessage()).toString());
			callback.onError(e);
			return;
		}

		byte[] data;
		try {
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			try {
				data = IoHelper.readAll(inputStream);
			} finally {
				inputStream.close();
			}
		} catch (Exception e) {
			DebugLog.logWarning("PromoCreativeImageDownloader", e.getMessage());
			callback.onError(e);
			return;
		}

		// Feedback to caller
		if (data == null) {
			callback.onError(new Exception("Downloaded data is null"));
		} else {
			callback.onFinish(data);
		}

	}
}
