/*
 * Checks for an app update by building a request URL from serverUrl and a StringPair, then posting
 * it through HttpUtil. The shared requestCallback receives the reply, decodes a successful body as
 * ApiResult<UpdateInfo>, and clears the updating flag. While a view is set, each outcome also
 * calls setNeedUpdate(false) on the view's exit listener. The class also acts as one
 * DownloadListener that relays every download event to the listeners it holds. State lives in
 * public fields, so serverUrl and view must be set before checkUpdate is called.
 */
package app.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;

import app.download.http.HttpCallback;
import app.download.http.HttpUtil;
import app.download.model.ApiResult;
import app.download.model.StringPair;
import app.download.model.UpdateInfo;
import app.download.task.DownloadListener;
import app.download.task.Downloader;
import app.lifecycle.AppExitListener;
import app.lifecycle.ExitAdapter;

import app.text.MessageFormatter;
import app.common.JsonUtil;
import app.common.TagUtil;
import app.update.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateManager implements DownloadListener {
	public static UpdateManager instance;

	/**
	 * Creates the instance lazily. The second null check, inside the lock, stops two threads that
	 * both saw null from each creating an instance. The field is public, so callers can also
	 * replace it directly.
	 */
	public static UpdateManager getInstance() {
		if (instance == null) {
			synchronized (UpdateManager.class) {
				if (instance == null) {
					instance = new UpdateManager();
				}
			}
		}
		return instance;
	}

	public StringPair updateConfig;
	public String requestUrl;
	public String serverUrl;//获取更新的地址
	public UpdateView view;
	public Activity activity;

	/**
	 * Bound to the main looper, so work posted to it runs on the UI thread whichever thread
	 * constructed this object.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());

	public interface UpdateView {
	}

	public interface Callback2 {
	}

	/** What the update screen tells when it closes (UpdateAdapter carries the exit listener). */
	public interface UpdateCallback {
	}

	public UpdateCallback updateCallback;

	public Callback2 callback;

	/**
	 * Set back to false on the error path and in the finally block of the success path.
	 */
	public boolean updating;
	public final HttpCallback requestCallback = new HttpCallback() {

		@Override
		public void onError(Throwable t) {
			//日志
			AppUtils.log(t.getMessage());
			updating = false;
			//回调
			if(null != view){
				// view must be an ExitAdapter; any other UpdateView fails here with a
				// ClassCastException, which this method does not catch.
				AppExitListener ael = ((ExitAdapter)view).callback;
				if(null != ael){
					ael.setNeedUpdate(false);
				}
			}
		}

		@Override
		public void onSuccess(String body) {
			try {
				AppUtils.log(body);
				// The anonymous TypeToken subclass keeps the full generic type
				// ApiResult<UpdateInfo>, which a plain class literal would lose to erasure. A body
				// that cannot be decoded throws into the catch below.
				ApiResult<UpdateInfo> result = JsonUtil.fromJson(body, new TypeToken<ApiResult<UpdateInfo>>() {}.getType());
				if(null != view){
					AppExitListener ael = ((ExitAdapter)view).callback;
					if(null != ael){
						ael.setNeedUpdate(false);
					}
				}

				TagUtil.handle(AppUtils.tag);

			} catch (Exception e) {
				e.printStackTrace();
				//回调
				if(null != view){
					AppExitListener ael = ((ExitAdapter)view).callback;
					if(null != ael){
						ael.setNeedUpdate(false);
					}
				}
			}finally{
				// Runs whether decoding succeeds or throws, so the flag is cleared on every
				// successful HTTP reply.
				updating = false;
			}
		}

	};

	//获取下载进度
	public List<DownloadListener> listeners = new ArrayList<DownloadListener>();
	/**
	 * Events fan out in registration order, and null entries are skipped. Changing the listeners
	 * list from inside a callback during this loop throws ConcurrentModificationException.
	 */
	@Override
	public void onContentLength(long size) {
		for (DownloadListener listener : listeners) {
			if (listener == null)
				continue;
			listener.onContentLength(size);
		}
	}

	@Override
	public void onProgress(long total, long range) {
		for (DownloadListener listener : listeners) {
			if (listener == null)
				continue;
			listener.onProgress(total, range);
		}
	}

	@Override
	public void onError(Throwable t) {
		for (DownloadListener listener : listeners) {
			if (listener == null)
				continue;
			listener.onError(t);
		}
	}

	@Override
	public void onComplete(File file) {
		for (DownloadListener listener : listeners) {
			if (listener == null)
				continue;
			listener.onComplete(file);
		}
	}

	public Downloader downloader;

	public void checkUpdate(StringPair updateConfig) {
		// The parameter shadows the field of the same name, which is left unchanged. With
		// serverUrl "S" and the pair ("a","b"), the URL is
		// S/v2/commonServer/app-config/get-game-mandatory-update-config/a/b. A null serverUrl
		// becomes the text "null", and a null pair throws a NullPointerException.
		requestUrl = this.serverUrl + "/v2/commonServer/app-config/get-game-mandatory-update-config/" + updateConfig.first + "/" + updateConfig.second;
		AppUtils.log(MessageFormatter.format("\u6b63\u5728\u8bf7\u6c42\u7248\u672c\u66f4\u65b0...").append(requestUrl).toString());
		// Posts an empty JSON body; the result arrives later in requestCallback.
		HttpUtil.postJson(requestUrl, "", requestCallback);
	}

}
