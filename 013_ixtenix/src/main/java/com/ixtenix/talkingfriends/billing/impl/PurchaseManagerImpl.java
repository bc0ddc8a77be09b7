/*
 * Runs in-app purchases and login through the UCGameSdk, on top of a shared purchase-manager base
 * class. init reads the game id and API key from preferences, registers an SDK event receiver and
 * starts SDK init. When init succeeds, the receiver flags the SDK ready and starts login. A
 * successful login sends a signed session check to a backend on a background thread. buy checks
 * readiness and a 5-second throttle, then waits for an order-creation callback before calling the
 * SDK pay. The SDK's pay events come back through the receiver and are reported as purchase states
 * by PayState.
 */
package com.ixtenix.talkingfriends.billing.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.google.gson.Gson;
import com.quanorix.CreateOrderListener;
import com.quanorix.Initialization;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.billing.PurchaseManager;
import com.ixtenix.talkingfriends.billing.impl.bean.Data;
import com.ixtenix.talkingfriends.billing.impl.bean.Game;
import com.ixtenix.talkingfriends.billing.impl.bean.UcLoginBean;
import com.ixtenix.talkingfriends.china.ChinaPurchaseManager;
import com.braletor.engine_common.event.EventBus;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PurchaseManagerImpl extends ChinaPurchaseManager {

	private static final String TAG = PurchaseManagerImpl.class.getName();
	/**
	 * Time of the last accepted buy attempt in milliseconds. It starts at 0, so the first attempt
	 * always passes the 5000 ms throttle.
	 */
	private long LastTime;
	/**
	 * Set only by the SDK init-success event; while it is false, buy refuses to start a purchase.
	 */
	private boolean IsInitSDK = false;// 渠道SDK初始化是否成功
	/**
	 * Application label sent to the SDK as app_name in UcPay; it stays empty if the package lookup
	 * in init fails.
	 */
	private String AppName = "";
	// 游戏的APIkey 用于计算check_sum
	private static String ucApiKey = "";
	/**
	 * Parsed from preferences in init; a value of 0 makes signatureRequestBody throw.
	 */
	private static int gameId = 0;


	@Override
	public void init(Activity activity, EventBus bus,
			BigQueryTracker tracker) {
		super.init(activity, bus, tracker);

		Log.e(TAG, "UcPurchaseManager constructor");

		// Integer.valueOf throws NumberFormatException if GAME_ID is null or not numeric, which
		// stops init before the receiver is registered.
		gameId = Integer.valueOf(preferences.GAME_ID);
		// String.valueOf turns a null key into the text "null", so the empty-key fallback in
		// signatureRequestBody does not apply in that case.
		ucApiKey = String.valueOf(preferences.UC_API_KEY);

		// The receiver is registered before initSdk so that the init-success event, which sets
		// IsInitSDK and starts login, can reach it.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);

		ucSdkInit();

		try {
			AppName = "" + this.activity.getPackageManager().getApplicationInfo(this.activity.getPackageName(),
					PackageManager.GET_META_DATA)
					.loadLabel(this.activity.getPackageManager());
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// Subscribes to bus events -1, -2 and -6; onEvent handles -6 itself and passes the others
		// to the superclass.
		eventBus.addListener(-1, this);
		eventBus.addListener(-2, this);
		eventBus.addListener(-6, this);

		// Billing is flagged ready while SDK init may still be pending; buy covers that case by
		// checking IsInitSDK.
		isBillingInitialized = true;

		ANALYTICS_BILLING_PARAM_KEY = "uc";
	}

	private void ucSdkInit() {
		ParamInfo gameParamInfo = new ParamInfo();
		Log.d(TAG, " gameId: " + gameId);
		gameParamInfo.setGameId(gameId);


		// A value of 1 is portrait in Android's Configuration; any other value, including
		// undefined, is sent as landscape.
		if (activity.getResources().getConfiguration().orientation == 1) {
			// 竖屏
			gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
		} else {
			// 横屏
			gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
		}



		SDKParams ucsdkParams = new SDKParams();
		ucsdkParams.put("gameParams", gameParamInfo);
		// A missing-activity failure is only printed. IsInitSDK then stays false, and the next buy
		// retries this init.
		try {
			UCGameSdk.defaultSdk().initSdk(activity, ucsdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onEvent(int who, Object what) {
		// Event -6 detaches the SDK receiver and is not passed on to the superclass.
		if (who == -6) {
			UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
		} else {
			super.onEvent(who, what);
		}
	}

	@Override
	public boolean buy(String what) {
		return buy(what, null);
	}

	@Override
	public boolean buy(String what, String toWhat) {
		super.buy(what, toWhat);
		// Without SDK init, init is retried, the purchase is reported as canceled, and false is
		// returned.
		if (!IsInitSDK) {
			ucSdkInit();
			PayState(0);
			return false;
		}
		// An attempt within 5000 ms of the last accepted one shows a toast and reports canceled.
		// For example, LastTime 10000 and now 13000 gives 3000 < 5000, so it is rejected, yet true
		// is still returned.
		if (System.currentTimeMillis() - LastTime < 5000) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "支付过于频繁，请稍后支付", Toast.LENGTH_LONG).show();
					PayState(0);
				}
			});
		} else {
			// Only accepted attempts update LastTime, so rejected taps do not extend the wait.
			LastTime = System.currentTimeMillis();
			boolean needPurchase = goToLaunchPurchase(what);
			// handle error purchase
			if (needPurchase) {
				// The listener is replaced on each purchase. Its onSuccess extracts the order id
				// and starts the SDK payment, so pay runs only after order creation succeeds.
				Initialization.setCreateOrderListener(new CreateOrderListener() {
					@Override
					public void onSuccess(int i, String s) {
						String order_id = getOrderId(s);
						Log.d(TAG, "order_id:" + order_id);
						UcPay(order_id);
					}

					@Override
					public void onFail(int code, String s) {
						// An order failure is only logged; no purchase state is reported for it.
						Log.d(TAG, "onFail: i:" + code + "  " + s);
					}
				});
			}else {
				// goToLaunchPurchase returned false, so an error is reported for
				// lastTransaction_iapId.
				purchaseStateChange(PurchaseManager.PurchaseState.ERROR, lastTransaction_iapId);
				return true;
			}
		}
		return true;
	}

	/**
	 * Reads name and price for lastTransaction_iapId from priceList, and passes the order id both
	 * as the partner order number and as the pass-through info.
	 */
	private void UcPay(String order_id) {
		SDKParams params = new SDKParams();
		// 应用名字
		params.put("app_name", AppName);
		// 商品名字
		params.put("product_name",
				priceList.get(lastTransaction_iapId).get("name"));
		// 商品价格
		params.put("order_amount",
				priceList.get(lastTransaction_iapId).get("price"));
		// 合作伙伴透传参数
		params.put("attach_info", order_id);
		// 合作方订单号
		params.put("cp_order_id", order_id);
		// Any of the three exceptions is reported as an error at once. Otherwise the outcome
		// arrives later through the pay success or fail events.
		try {
			UCGameSdk.defaultSdk().pay(activity, params);
		} catch (IllegalArgumentException | AliNotInitException
				| AliLackActivityException e) {
			purchaseStateChange(
					PurchaseManager.PurchaseState.ERROR,
					lastTransaction_iapId);
		}
	}

	@Override
	public boolean quitWithCustomAd() {
		// The SDK exit flow is used only when a network is available. With no network, or if exit
		// throws, the app finishes and kills its own process.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isNetworkConnected(activity)) {
					try {
						UCGameSdk.defaultSdk().exit(activity, null);
					} catch (Exception e) {
						e.printStackTrace();
						exitApp();
					}
				} else {
					exitApp();
				}
			}
		});
		// Returns true at once; the exit itself runs later on the UI thread.
		return true;
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise returns the
	 * active network's availability.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	private void exitApp() {
		if(activity != null) {
			activity.finish();
		}
		// Killing the process right after finish ends the app without waiting for the activity to
		// close.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Maps 0 to canceled, 1 to purchased and -1 to error, all on the UI thread; any other code
	 * does nothing.
	 */
	private void PayState(final int state) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (state) {
				case 0:
					purchaseStateChange(PurchaseManager.PurchaseState.CANCELED, lastTransaction_iapId);
					break;
				case 1:
					purchaseStateChange(PurchaseManager.PurchaseState.PURCHASED, lastTransaction_iapId);
					break;
				case -1:
					purchaseStateChange(
							PurchaseManager.PurchaseState.ERROR,
							lastTransaction_iapId);
					break;
				}
			}
		});
	}

	/**
	 * These private handlers are never called from this class; the SDK reaches them through their
	 * Subscribe event numbers.
	 */
	private SDKEventReceiver receiver = new SDKEventReceiver() {

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			// An empty sid still goes on to signatureRequestBody, so an offline login is also sent
			// for verification.
			if (TextUtils.isEmpty(sid)) {
				Log.d(TAG, "离线登录成功 onLoginSucc");
			} else {
				Log.d(TAG, "用户登录成功 onLoginSucc sid " + sid);
			}

			signatureRequestBody(sid);
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String result) {
			Log.d(TAG, "登录失败 " + result);
			if(activity != null) {
				try {
					// Login is retried right away after each failure, with no limit on retries.
					UCGameSdk.defaultSdk().login(activity, null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		}

		@Subscribe(event = 1)
		private void onInitSucc() {
			// Set before login starts, so buy accepts purchases even if login later fails.
			IsInitSDK = true;
			Log.d(TAG, "初始化成功 ");
			try {
				if(activity != null) {
					UCGameSdk.defaultSdk().login(activity, null);
				} else {
					Log.d(TAG, "初始化成功 onInitSucc activity==null");
				}
			} catch (Exception e) {
				e.printStackTrace();
				android.util.Log.e(TAG, "报错");
			}

		}

		@Subscribe(event = 2)
		private void onInitFailed(String result) {
			Log.d(TAG, "初始化失败 " + result);
		}

		@Subscribe(event = 7)
		private void onPaySucc(Bundle result) {
			// PayState posts to the UI thread again, so the report is queued twice before it runs.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "支付成功 ");
					PayState(1);
				}
			});
			result.getString("response");
			result.putString("result", "00");
			Log.d(TAG, "pay succ" + result);
		}

		@Subscribe(event = 8)
		private void onPayFail(final String result) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "支付失败 :" + result);
					PayState(0);
				}
			});
		}

		@Subscribe(event = 15)
		private void onExit(String result) {
			// exitApp ends the process, so the log after it may never be written.
			exitApp();
			Log.d(TAG, "游戏即将退出 ");
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String result) {
			Log.d(TAG, "继续游戏 ");
		}

	};

	/**
	 * Signs the login as the lowercase MD5 of "sid=" followed by the sid and the key; for example,
	 * sid abc and key k give md5("sid=abck"). It then posts the result as JSON on a new thread.
	 */
	private void signatureRequestBody(String sid) {
		String apiKey = ucApiKey;
		// An empty key is replaced by a built-in default, so the emptiness check below can only
		// trip when gameId is 0.
		if (TextUtils.isEmpty(ucApiKey)) {
			// 保底UCapikey
			apiKey = "YOUR_UC_API_KEY";
		}

		Logger.debug(TAG, "gameId: " + gameId);

		// Thrown on the SDK event path when gameId is 0, for example when GAME_ID was "0".
		if (TextUtils.isEmpty(apiKey) || gameId == 0) {
			throw new NullPointerException("uc渠道的apiKey或gameID为空，请检查是否配置参数!");
		}

		String sign = "sid=" + sid + apiKey;
		String hashMD5 = md5(sign);
		android.util.Log.d(TAG, "hashMD5: " + hashMD5.toLowerCase());

		Data data = new Data();
		Game game = new Game();
		game.setGameId(gameId);
		data.setSid(sid);

		UcLoginBean ucLoginBean = new UcLoginBean(System.currentTimeMillis(),
				data, game, hashMD5.toLowerCase());

		Gson gson = new Gson();

		String request = gson.toJson(ucLoginBean);

		// The network call runs off the calling thread. Its result is only logged, so a failed
		// verification changes no state here.
		new Thread(() -> {

			String result = requestUcBackend(request);
			android.util.Log.d(TAG, "result: " + result);
		}).start();
	}

	/**
	 * Returns the response body with each line ended by a newline on HTTP 200, the status code as
	 * text for any other status, and a fixed error string on any exception.
	 */
	private String requestUcBackend(String requestBodyString) {

		String requestUrl = "http://sgsdkaccount.9game.cn/sg/cp/sgaccount.verifySession";

		try {
			URL url = new URL(requestUrl);

			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setConnectTimeout(5000);
			urlConnection.setRequestMethod("POST");

			android.util.Log.d(TAG, "request: " + requestBodyString);
			urlConnection.setRequestProperty("Content-type",
					"application/json;charset=utf-8");
			urlConnection.setRequestProperty("Accept-Charset", "utf-8");
			// Content-Length counts the UTF-8 bytes that are written below, not the string's char
			// count.
			urlConnection.setRequestProperty("Content-Length",
					String.valueOf(requestBodyString
							.getBytes(StandardCharsets.UTF_8).length));
			urlConnection.setDoOutput(true);

			OutputStream outputStream = urlConnection.getOutputStream();
			byte[] input = requestBodyString.getBytes(StandardCharsets.UTF_8);

			outputStream.write(input, 0, input.length);
			outputStream.flush();
			outputStream.close();

			int responseCode = urlConnection.getResponseCode();
			if (responseCode == 200) {

				InputStream inputStream = urlConnection.getInputStream();

				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream,
								StandardCharsets.UTF_8));
				StringBuilder line = new StringBuilder();
				String str;
				while ((str = bufferedReader.readLine()) != null) {
					line.append(str).append('\n');
				}

				bufferedReader.close();

				return line.toString();
			} else {
				return String.valueOf(responseCode);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "请求报错";
		}

	}


	/**
	 * 进行md5加密
	 */
	public static String md5(String sign) {
		try {
			MessageDigest md = MessageDigest.getInstance("md5");
			// getBytes uses the platform default charset, which on Android is UTF-8.
			byte[] result = md.digest(sign.getBytes());
			StringBuffer buffer = new StringBuffer();
			for (byte b : result) {
				// Masking with 0xff maps a negative byte into 0-255; for example, -1 becomes 255,
				// giving "ff" in hex rather than "ffffffff".
				int number = b & 0xff;
				String str = Integer.toHexString(number);
				// A single hex digit gets a leading zero so each byte takes two chars, giving 32
				// chars for MD5's 16 bytes.
				if (str.length() == 1) {
					buffer.append("0");
				}
				buffer.append(str);
			}
			// 标准的md5加密后的结果
			return buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// If the algorithm is missing, signatureRequestBody receives this empty string and
			// uses it as the signature.
			return "";
		}
	}

}
