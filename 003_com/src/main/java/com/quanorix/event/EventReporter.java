/*
 * Sends one analytics event per call on a background runnable. buildCommonParams supplies app-wide
 * fields from configuration and package info, and reportEvent copies the caller's JSON fields over
 * them, so a caller key with the same name replaces a common one. It then stamps the event id and
 * a client time in seconds, signs them and POSTs the body. The server reply is ignored, and any
 * failure is only printed.
 */
package com.quanorix.event;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.quanorix.http.HttpClient;
import com.quanorix.http.HttpRequest;
import com.quanorix.http.ResponseCallback;
import com.quanorix.utils.AppHelper;

import java.util.Iterator;

import org.json.JSONObject;

public class EventReporter {

	public static void reportEvent(final Context context, final int event_id, final String data) {

		AppHelper.runAsync(context, new Runnable() {
			@Override
			public void run() {
				// 构建通用参数
				JSONObject json = buildCommonParams(context);
				try {
					// 生成事件参数
					JSONObject event_params = new JSONObject(data);
					Iterator<String> iterrator = event_params.keys();
					while (iterrator.hasNext()) {
						String key = iterrator.next();
						json.put(key, event_params.get(key));
					}
					// 构建最终请求参数
					json.put("event_id", event_id);
					long event_time_client = System.currentTimeMillis() / 1000;
					json.put("event_time_client", event_time_client);
					// The signature covers only app_id joined with the seconds timestamp: app_id
					// 12 at second 1000 signs the string "121000". getString throws if no app_id
					// was stored, which drops the event.
					String sign = HttpClient.sign(AppHelper.getConfig("app_key"), json.getString("app_id") + event_time_client);
					json.put("signature", sign);

					// 发送数据
					HttpRequest request = new HttpRequest.Builder("https://api.tracking-service.example/v2/events/" + AppHelper.getConfig("app_id") + "/" + AppHelper.getConfig("platform_id"))
							.body(json.toString())
							.method("POST")
							.build();

					// The callback body is empty, so the response content is discarded.
					HttpClient.getInstance(context).send(request, new ResponseCallback() {
						@Override
						public void onResponse(String responseStr) {

						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private static JSONObject buildCommonParams(Context context) {
		JSONObject data = new JSONObject();
		// Integer.parseInt throws on a missing or non-numeric config value; the catch then returns
		// the object holding only the fields added before the failure.
		try {
			// 生成请求参数
			data.put("app_id", Integer.parseInt(AppHelper.getConfig("app_id")));
			data.put("platform_id", Integer.parseInt(AppHelper.getConfig("platform_id")));
			data.put("os", 1);
			data.put("channel_id", Integer.parseInt(AppHelper.getConfig("channel_id")));
			data.put("distributor_id", Integer.parseInt(AppHelper.getConfig("distributor_id")));
			data.put("pkg_name", context.getPackageName());
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			data.put("android_version_name", packageInfo.versionName);
			data.put("android_version_code", packageInfo.versionCode);
			data.put("sdk_version", "7.1.6");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

}
