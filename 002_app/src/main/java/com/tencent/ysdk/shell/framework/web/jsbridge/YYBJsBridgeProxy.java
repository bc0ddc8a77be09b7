/*
 * Exposes native actions to web pages in the embedded WebView. Each public action method takes a
 * parsed bridge request (a URI whose query parameters carry the arguments, a request id, an action
 * name and a JS callback name), and most answer through mJsBridge with sendResult or sendError.
 * The login, user-info and pay methods store the callback details on the shared JsRequestHandler
 * singleton under its lock and hand that handler to LoginManager or YSDKApi, leaving the reply to
 * the handler. The share methods do the same through ShareRequestHolder. Other methods read
 * package, device, network or floating-menu state and reply at once, and the BBS methods depend on
 * regShareManagerBBS having stored a ShareManager first.
 */
package com.tencent.ysdk.shell.framework.web.jsbridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YsdkCore;
import com.tencent.ysdk.shell.framework.web.browser.view.gallery.ImagePreviewer;

import ysdk.internal.shell.core.base.device.DetectState;
import ysdk.internal.shell.core.base.device.DisplayUtil;
import ysdk.internal.shell.core.base.device.NetDetectResult;
import ysdk.internal.shell.core.base.device.NetworkUtil;
import ysdk.internal.shell.core.base.log.Logger2;
import ysdk.internal.shell.core.base.thread.TaskExecutor;
import ysdk.internal.shell.core.base.util.GuestUtils;
import ysdk.internal.shell.core.base.util.PackageUtil;
import ysdk.internal.shell.core.module.gift.GiftManager;
import ysdk.internal.shell.core.module.gift.data.LaunchGiftData;
import ysdk.floaticon.IconWindowManager;
import ysdk.internal.shell.core.module.icon.floating.RedPointClearTask;
import ysdk.internal.shell.core.module.icon.floating.menu.FloatMenuView;
import ysdk.internal.shell.core.module.icon.floating.menu.IconTabInfo;
import ysdk.internal.shell.core.module.jsapi.JsRequestHandler;
import ysdk.internal.shell.core.module.login.LoginManager;
import ysdk.internal.shell.core.module.report.DeviceInfoCollector;
import ysdk.internal.shell.core.module.report.EventReporter;
import ysdk.internal.shell.core.module.share.ShareProvider;
import ysdk.internal.shell.core.module.share.bridge.BbsShareController;
import ysdk.internal.shell.core.module.share.bridge.ShareManager;
import ysdk.internal.shell.core.module.share.bridge.ShareRequestHolder;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用宝 jsBridge proxy
 */
public class YYBJsBridgeProxy extends BaseJsBridgeProxy {

	public static final String VERSION_NAME = "1.1.0";

	public YYBJsBridgeProxy(WebView webView, Context context) {
		super(webView, context);
	}

	public YYBJsBridgeProxy(WebView webView, Context context, int callbackLimit) {
		super(webView, context, callbackLimit);
	}

	// 查询已安装运营App
	public void checkAppInstalled(Uri uri, int requestId, String action, String func) {
		JSONObject data = new JSONObject();
		try {
			String pkg = uri.getQueryParameter("packageName");
			// A missing or empty packageName ends the request with error code -1 and no result.
			if (TextUtils.isEmpty(pkg)) {
				mJsBridge.sendError(func, requestId, action, -1);
				return;
			}

			// A null PackageInfo is taken as not installed, so the reply then holds only
			// "installed":false; otherwise the package name, versionName and versionCode are
			// added.
			PackageInfo targetPkg = PackageUtil.getPackageInfo(context, pkg);
			if (targetPkg != null) {
				data.put("installed", true);
				data.put("packageName", targetPkg.packageName);
				data.put("versionName", targetPkg.versionName);
				data.put("versionCode", targetPkg.versionCode);
			} else {
				data.put("installed", false);
			}
		} catch (JSONException e) {
			// A JSON failure is only logged, and whatever was put into data so far is still sent
			// as a normal result below.
			Logger2.logInfo(e.getMessage());
		}
		mJsBridge.sendResult(func, requestId, action, data.toString());
	}

	// 获取SDK版本
	public void requestVersion(Uri uri, int requestId, String action, String func) {
		JSONObject data = new JSONObject();
		try {
			data.put("version", YSDKApi.getVersion());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mJsBridge.sendResult(func, requestId, action, data.toString());
	}

	// 获取用户基本信息
	public void requestUserInfo(Uri uri, int requestId, String action, String func) {
		JsRequestHandler handler = JsRequestHandler.getInstance();
		// The lock on the singleton keeps the three callback fields and jsBridge from being
		// interleaved with another request's writes; if the handler is not available the request
		// is dropped with no reply from this method.
		synchronized (handler) {
			if (handler.isAvailable()) {
				handler.userInfoFunc = func;
				handler.userInfoRequestId = requestId;
				handler.userInfoAction = action;
				handler.jsBridge = mJsBridge;
				LoginManager.getInstance().setRequestHandler(handler);
				UserLoginRet loginRet = new UserLoginRet();
				YSDKApi.getLoginRecord(loginRet);
				// The user info is refreshed only when the stored login record's flag is 0; any
				// other flag leaves this method without sending anything.
				if (loginRet.flag == 0) {
					ePlatform platform = ePlatform.getEnum(loginRet.platform);
					LoginManager.getInstance().refreshUserInfo(platform, handler);
				}
			}
		}
	}

	public void requestQQLogin(Uri uri, int requestId, String action, String func) {
		JsRequestHandler handler = JsRequestHandler.getInstance();
		synchronized (handler) {
			if (handler.isAvailable()) {
				// QQ, WX, auto login and logout all write the same loginFunc, loginRequestId and
				// loginAction fields, so a second login-type request replaces the first one's
				// callback before it is answered.
				handler.loginFunc = func;
				handler.loginRequestId = requestId;
				handler.loginAction = action;
				handler.jsBridge = mJsBridge;
				LoginManager.getInstance().setRequestHandler(handler);
				LoginManager.getInstance().loginByPlatform(ePlatform.QQ);
			}
		}
	}

	public void requestWXLogin(Uri uri, int requestId, String action, String func) {
		JsRequestHandler handler = JsRequestHandler.getInstance();
		synchronized (handler) {
			if (handler.isAvailable()) {
				handler.loginFunc = func;
				handler.loginRequestId = requestId;
				handler.loginAction = action;
				handler.jsBridge = mJsBridge;
				LoginManager.getInstance().setRequestHandler(handler);
				LoginManager.getInstance().loginByPlatform(ePlatform.WX);
			}
		}
	}

	// 自动登录
	public void requestAutoLogin(Uri uri, int requestId, String action, String func) {
		JsRequestHandler handler = JsRequestHandler.getInstance();
		synchronized (handler) {
			if (handler.isAvailable()) {
				handler.loginFunc = func;
				handler.loginRequestId = requestId;
				handler.loginAction = action;
				handler.jsBridge = mJsBridge;
				LoginManager.getInstance().setRequestHandler(handler);
				LoginManager.getInstance().startAutoLogin();
			}
		}
	}

	public void requestLogout(Uri uri, int requestId, String action, String func) {
		JsRequestHandler handler = JsRequestHandler.getInstance();
		synchronized (handler) {
			if (handler.isAvailable()) {
				handler.loginFunc = func;
				handler.loginRequestId = requestId;
				handler.loginAction = action;
				handler.jsBridge = mJsBridge;
				LoginManager.getInstance().setRequestHandler(handler);
				LoginManager.getInstance().logout();
				// After logout the login record is read back and handed to the handler, so the
				// page receives the record as it stands after logout.
				UserLoginRet ret = new UserLoginRet();
				YSDKApi.getLoginRecord(ret);
				handler.handleLoginRecord(ret);
			}
		}
	}

	// 获取Mobile信息
	public void getMobileInfo(Uri uri, int requestId, String action,
			String func) {

		JSONObject data = new JSONObject();
		// With no queryfields parameter the filter lets every field through, so all four are
		// returned; with queryfields=osVer|network only those two keys are added.
		QueryFieldFilter filter = new QueryFieldFilter(uri);
		try {
			if (filter.isFieldRequested("osVer") == true) {
				data.put("osVer", Build.VERSION.SDK_INT);
			}
			if (filter.isFieldRequested("resolution") == true) {
				data.put("resolution", DisplayUtil.getResolution(context));
			}
			if (filter.isFieldRequested("network") == true) {
				data.put("network", NetworkTypeUtil.getNetworkType(context));
			}
			if (filter.isFieldRequested("extSDAvailable") == true) {
				boolean isSDAvailable = false;
				String state = android.os.Environment.getExternalStorageState();
				// Read-only media counts as available, and the flag is sent as 1 or 0 rather than
				// as a boolean.
				if (android.os.Environment.MEDIA_MOUNTED.equals(state)
						|| android.os.Environment.MEDIA_MOUNTED_READ_ONLY
								.equals(state)) {
					isSDAvailable = true;
				}
				data.put("extSDAvailable", (isSDAvailable == true ? 1 : 0));
			}
			mJsBridge.sendResult(func, requestId, action, data.toString());
		} catch (Exception e) {
			// Any exception replaces the whole reply with error -3, so no partial object is sent.
			mJsBridge.sendError(func, requestId, action, -3);
		}
	}

	// 获取用户机型信息
	public void getPrivateMobileInfo(Uri uri, int requestId, String action,
			String func) {
		// 输入参数uri未使用
		Log.d("imei", "调用了getPrivateMobileInfo==========");

		JSONObject data = new JSONObject();
		try {
			// terminal
			JSONObject terminal = new JSONObject();
			terminal.put("androidId", DisplayUtil.getAndroidId(context));
			terminal.put("androidIdSdCard", DisplayUtil.getAndroidIdSdCard(context));
			// These keys are kept in the reply but always carry empty strings.
			terminal.put("imei", "");
			terminal.put("imsi", "");
			terminal.put("macAdress", "");
			data.put("terminal", terminal);

			data.put("groupNetType",
					NetworkUtil.getGroupNetType(context));
			data.put("channelId", YsdkCore.getInstance().getChannel());
			data.put("realChannelId",
					LoginManager.getInstance().getRealChannelId());
			data.put("versionName", YsdkCore.getInstance().getSdkVersionTag());
			// The key names don't match their sources: versionName is filled from the SDK version
			// tag and versionCode from the session type.
			data.put("versionCode", YsdkCore.getInstance().getSessionType());
			data.put("mark", Build.MANUFACTURER + "_" + DisplayUtil.getDeviceModel());
			data.put("qimei", DisplayUtil.getQimei());
			data.put("qimei36", DisplayUtil.getQimei36());

			NetDetectResult detectRet = NetworkUtil.detectNetwork(context);
			// Detection is repeated once only when the first result is UN_DETECT; the second
			// result's bssid is used whatever its state.
			if (detectRet.state == DetectState.UN_DETECT) { // 未检测时再检测一次
				detectRet = NetworkUtil.detectNetwork(context);
			}
			data.put("wifiBssid", detectRet.wifiBssid);
			mJsBridge.sendResult(func, requestId, action, data.toString());
		} catch (Exception e) {
			mJsBridge.sendError(func, requestId, action, -3);
		}
	}

	// 购买道具
	public void requestBuyItem(Uri uri, int requestId, String action,
			String func) {
		JsRequestHandler handler = JsRequestHandler.getInstance();
		synchronized (handler) {
			// Pay requests share payFunc, payRequestId and payAction on the handler, so the
			// handler that buyGoods calls back replies to whichever pay request was stored last.
			if (handler.isAvailable()) {
				handler.payFunc = func;
				handler.payRequestId = requestId;
				handler.payAction = action;
				handler.jsBridge = mJsBridge;
				PayItem item = new PayItem();

				item.id = uri.getQueryParameter("itemid");
				item.name = uri.getQueryParameter("item_name");
				item.desc = uri.getQueryParameter("item_desc");
				String price = uri.getQueryParameter("item_price");
				// An absent or empty price or num leaves PayItem's own value; the strings go
				// through Integer.parseInt, so a non-numeric value throws out of this method
				// without a reply.
				if (!TextUtils.isEmpty(price)) {
					item.price = Integer.parseInt(price);
				}
				String num = uri.getQueryParameter("item_num");
				if (!TextUtils.isEmpty(num)) {
					item.num = Integer.parseInt(num);
				}
				String zoneid = uri.getQueryParameter("zoneid");
				String mpKey = uri.getQueryParameter("midas_appkey");
				// The handler is passed as the pay callback, which is how the callback fields
				// stored above reach the result.
				YSDKApi.buyGoods(false, zoneid, item, mpKey, null,"midasExt", "ysdkExt", handler);
			}
		}
	}

	// 通过URL购买道具
	public void requestBuyItemURL(Uri uri, int requestId, String action,
			String func) {
		JsRequestHandler handler = JsRequestHandler.getInstance();
		synchronized (handler) {
			if (handler.isAvailable()) {
				handler.payFunc = func;
				handler.payRequestId = requestId;
				handler.payAction = action;
				handler.jsBridge = mJsBridge;
				String url = uri.getQueryParameter("item_url");
				String zoneid = uri.getQueryParameter("zoneid");
				// Only the item URL and zone id come from the page; the item itself is described
				// by the URL.
				YSDKApi.buyGoods(zoneid, url,null, "ysdkExt", handler);
			}
		}
	}

	// 充值
	public void requestCharge(Uri uri, int requestId, String action, String func) {
		JsRequestHandler handler = JsRequestHandler.getInstance();
		synchronized (handler) {
			if (handler.isAvailable()) {
				handler.payFunc = func;
				handler.payRequestId = requestId;
				handler.payAction = action;
				handler.jsBridge = mJsBridge;
				String zoneid = uri.getQueryParameter("zoneid");
				String saveValue = uri.getQueryParameter("save_value");
				// save_value is forwarded as the raw query string without parsing or range checks
				// here.
				YSDKApi.recharge(zoneid, saveValue, false, null, "ysdkExt", handler);
			}
		}
	}

	public void shareURLToQQFriend(Uri uri, int requestId, String action,
			String func) {
		ShareRequestHolder holder = ShareRequestHolder.getInstance();
		synchronized (holder) {
			// prepare fills title, summary, url, imageUrl and extra from the URI; doing it under
			// the holder's lock keeps those fields belonging to this request while they are read
			// back.
			holder.prepare(func, action, requestId, uri, mJsBridge);
			ShareProvider provider = holder.registry.getProvider();
			if (provider != null) {
				provider.shareURLToQQFriend(holder.title,
						holder.summary, holder.url, holder.imageUrl, holder.extra);
			} else {
				// With no provider registered only a log line is written and the page receives no
				// reply.
				Logger2.log("YSDK", GuestUtils.missingImplTip("shareURLToQQFriend"));
			}
		}
	}

	public void shareURLToWXFriend(Uri uri, int requestId, String action,
			String func) {
		ShareRequestHolder holder = ShareRequestHolder.getInstance();
		synchronized (holder) {
			holder.prepare(func, action, requestId, uri, mJsBridge);
			ShareProvider provider = holder.registry.getProvider();
			if (provider != null) {
				provider.shareURLToWXFriend(holder.title,
						holder.summary, holder.url, holder.imageUrl, holder.extra);
			} else {
				Logger2.log("YSDK", GuestUtils.missingImplTip("shareURLToWXFriend"));
			}
		}
	}

	public void shareURLToWXTimeline(Uri uri, int requestId, String action,
			String func) {
		ShareRequestHolder holder = ShareRequestHolder.getInstance();
		synchronized (holder) {
			holder.prepare(func, action, requestId, uri, mJsBridge);
			ShareProvider provider = holder.registry.getProvider();
			if (provider != null) {
				provider.shareURLToWXTimeline(holder.title,
						holder.summary, holder.url, holder.imageUrl, holder.extra);
			} else {
				Logger2.log("YSDK", GuestUtils.missingImplTip("shareURLToWXTimeline"));
			}
		}
	}

	public void shareURLToQZone(Uri uri, int requestId, String action,
			String func) {
		ShareRequestHolder holder = ShareRequestHolder.getInstance();
		synchronized (holder) {
			holder.prepare(func, action, requestId, uri, mJsBridge);
			ShareProvider provider = holder.registry.getProvider();
			if (provider != null) {
				provider.shareURLToQZone(holder.title,
						holder.summary, holder.url, holder.imageUrl, holder.extra);
			} else {
				Logger2.log("YSDK", GuestUtils.missingImplTip("shareURLToQZone"));
			}
		}

	}

	public void reportH5BeaconData(Uri uri, int requestId, String action,
			String func) {
		String szRetCode = uri.getQueryParameter("retFlag");
		String szEventStartTime = uri.getQueryParameter("eventStartTime");
		String szIsRealTime = uri.getQueryParameter("isRealTime");

		// Missing parameters fall back to retCode 0, isRealTime false and an event start time of
		// now; a non-numeric retFlag or eventStartTime throws from parseInt or parseLong.
		int retCode = 0;
		if (!TextUtils.isEmpty(szRetCode)) {
			retCode = Integer.parseInt(szRetCode);
		}

		boolean isRealTime = false;
		if (!TextUtils.isEmpty(szIsRealTime)) {
			isRealTime = Boolean.parseBoolean(szIsRealTime);
		}

		long eventStartTime = System.currentTimeMillis();
		if (!TextUtils.isEmpty(szEventStartTime)) {
			eventStartTime = Long.parseLong(szEventStartTime);
		}

		String params = uri.getQueryParameter("eventParams");
		Map<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(params)) {
			try {
				// Every non-empty key becomes a string entry, so eventParams={"a":"1","b":2}
				// yields a→"1" and b→"2"; malformed JSON is logged and the event is still reported
				// with the entries read so far.
				JSONObject jsonObj = new JSONObject(params);
				Iterator<String> iterator = jsonObj.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					if (!TextUtils.isEmpty(key)) {
						map.put(key, jsonObj.getString(key));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		EventReporter.reportEvent(uri.getQueryParameter("eventName"), retCode,
				uri.getQueryParameter("retDetail"), map, eventStartTime,
				isRealTime);
		// The success text is sent as soon as the event is handed to EventReporter, regardless of
		// how the report itself turns out.
		mJsBridge.sendResult(func, requestId, action, "report success");
	}

	/**
	 * Parses the pipe-separated queryfields parameter; filterEnabled is 1 once the split produced
	 * any entry. Note that queryfields= (empty) splits to one empty string, so the filter is on
	 * and nothing matches, giving {} in getMobileInfo.
	 */
	public static class QueryFieldFilter {
		public int filterEnabled = 0;
		public String[] requestedFields;

		public QueryFieldFilter(Uri uri) {
			if (uri != null) {
				String fields = uri.getQueryParameter("queryfields");
				if (fields != null) {
					requestedFields = fields.split("\\|");
				}
				if (requestedFields != null && requestedFields.length > 0)
					filterEnabled = 1;
			}
		}

		public boolean isFieldRequested(String fieldName) {
			if (GuestUtils.isEmpty(fieldName) == true) {
				return false;
			}
			// Filtering is off for a null URI or an absent queryfields parameter, and then every
			// non-empty name is requested.
			if (filterEnabled == 0) { // 没有指定要查询的字段时，全部返回
				return true;
			}
			if (requestedFields != null) {
				for (int i = 0; i < requestedFields.length; i++) {
					// Matching ignores case, so queryfields=OSVER still selects osVer.
					if (fieldName.equalsIgnoreCase(requestedFields[i])) {
						return true;
					}
				}
			}
			return false;
		}
	}

	// region clearRedpoint
	public void clearRedPoint(Uri uri, int requestId, String action,
			String func) {
		String strTarget;
		strTarget = uri.getQueryParameter("target");
		IconWindowManager iconWindowManager = IconWindowManager.getInstance();

		// "float_tab" 代表当前选中的浮窗tab
		boolean hasFloatTab = false;
		// target is a comma-separated list; the exact token float_tab stands for whichever
		// floating-menu tab is selected.
		for (String target : strTarget.split(",")) {
			if (target.equals("float_tab")) {
				hasFloatTab = true;
				break;
			}
		}
		if (hasFloatTab) {
			// Example: target="float_tab,news" with selected tab key "gift" becomes "gift,news";
			// with no selected tab the token stays float_tab. A RedPointClearTask is queued only
			// in this case.
			strTarget = strTarget.replace("float_tab",
					iconWindowManager.floatMenuView.getSelectedTab() != null
							? iconWindowManager.floatMenuView.getSelectedTab().tabKey
							: "float_tab");
			TaskExecutor.getInstance().execute(new RedPointClearTask(iconWindowManager));
		}

		String[] targets = strTarget.split(",");
		FloatMenuView menuView = iconWindowManager.floatMenuView;
		// Only the current tab's red points are touched, and only keys already present are set to
		// 0; unknown targets are ignored here.
		IconTabInfo tabInfo = (IconTabInfo) menuView.tabInfos.get(menuView.currentIndex);
		for (String target : targets) {
			if (tabInfo.redPoints.has(target)) {
				try {
					tabInfo.redPoints.put(target, 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The listener receives the rewritten target list, and this action sends no reply to the
		// page.
		iconWindowManager.onRedPointCleared(strTarget);
	}

	public void getRedPoints(Uri uri, int requestId, String action, String func) {
		FloatMenuView menuView = IconWindowManager.getInstance().floatMenuView;
		List tabInfos = menuView.tabInfos;
		// Replies with the current tab's redPoints JSON, or "{}" when tabInfos is null or holds
		// null at the current index.
		mJsBridge.sendResult(func, requestId, action,
				(tabInfos != null && tabInfos.get(menuView.currentIndex) != null
						? ((IconTabInfo) menuView.tabInfos.get(menuView.currentIndex)).redPoints
						: new JSONObject()).toString());
	}

	// endregion

	/*************************************************************************
	 * 以下方法用在分享到BBS中
	 *************************************************************************/

	// region bbs
	public ShareManager shareManager;

	/**
	 * Stores the manager that the BBS actions read; while it is null, getSharePicBase64 replies {}
	 * and shareCallBack replies with an empty result without notifying anyone.
	 */
	public void regShareManagerBBS(ShareManager shareManager) {
		this.shareManager = shareManager;
	}

	public void getSharePicBase64(Uri uri, int requestId, String action,
			String func) {
		Log.d("jsb", "getSharePicBase64");
		JSONObject data = new JSONObject();
		try {
			if (shareManager != null) {
				File resFile = shareManager.imageFile;
				// The buffer is sized from the file length and only the bytes returned by this
				// single read are encoded; Base64.DEFAULT output contains line breaks.
				byte[] buffer = new byte[(int) resFile.length()];
				FileInputStream fis = new FileInputStream(resFile);
				int len = fis.read(buffer);
				fis.close();
				String base64CodeAdr = Base64.encodeToString(buffer, 0, len,
						Base64.DEFAULT);
				data.put("imageFile", base64CodeAdr);
				data.put("title", shareManager.title);
				data.put("des", shareManager.description);
			}
			mJsBridge.sendResult(func, requestId, action, data.toString());
		} catch (Exception e) {
			// Any IO or JSON failure, including a missing file, turns the reply into error -3.
			mJsBridge.sendError(func, requestId, action, -3);
		}
	}

	// 分享到BBS，分享结果回调处理
	// @param uri
	// result=SUCCESS表示成功
	// result=CANCEL表示取消
	// 其余的表示失败，code表示失败的错误码，msg是错误信息。
	public void shareCallBack(Uri uri, int requestId, String action, String func) {
		Log.d("jsb", "shareCallBack");
		try {
			if (shareManager != null) {
				// SUCCESS and CANCEL update the controller's shared ShareRet in place before
				// passing it to the callback; every other result goes to onFailure with the raw
				// code and msg strings.
				if ("SUCCESS".equals(uri.getQueryParameter("result"))) {
					BbsShareController controller = shareManager.callbackHandler.owner;
					ShareRet shareRet = controller.shareRet;
					shareRet.retCode = ShareRet.SUCCESS;
					shareRet.retMsg = "分享成功";
					ShareCallBack callBack = controller.shareCallBack;
					if (callBack != null) {
						callBack.onSuccess(shareRet);
					}
				} else if ("CANCEL".equals(uri.getQueryParameter("result"))) {
					BbsShareController controller = shareManager.callbackHandler.owner;
					ShareRet shareRet = controller.shareRet;
					shareRet.retCode = ShareRet.ERR_BBS_USER_CANCEL;
					shareRet.retMsg = "用户取消";
					ShareCallBack callBack = controller.shareCallBack;
					if (callBack != null) {
						callBack.onCancel(shareRet);
					}
				} else {
					shareManager.callbackHandler.onFailure(
							uri.getQueryParameter("code"),
							uri.getQueryParameter("msg"));
				}
			}
			// The page receives an empty result whichever branch ran, or -3 if anything above
			// threw.
			mJsBridge.sendResult(func, requestId, action, "");
		} catch (Exception e) {
			mJsBridge.sendError(func, requestId, action, -3);
		}

	}

	// endregion

	public void notifyLaunchGift(Uri uri, int requestId, String action, String func) {
		Log.d("jsb", "notifyLaunchGift");

		try {

			LaunchGiftData data = new LaunchGiftData();
			data.conf = uri.getQueryParameter("conf");
			data.sig = uri.getQueryParameter("sig");
			// ts is required: a missing or non-numeric value makes parseLong throw and the reply
			// becomes error -3.
			data.ts = Long.parseLong(uri.getQueryParameter("ts"));
			if (GiftManager.getInstance().launchGiftEventListener != null) {
				GiftManager.getInstance().launchGiftEventListener
						.onLaunchGift(data);
			}
			// The empty result is sent even when no launch-gift listener is registered.
			mJsBridge.sendResult(func, requestId, action, "");
		} catch (Exception e) {

			mJsBridge.sendError(func, requestId, action, -3);
		}
	}

	public void showPics(Uri uri, int requestId, String action, String func) {
		Logger2.logDebug(uri.toString());

		// position is parsed outside the try below, so a missing or non-numeric value throws out
		// of this method.
		int position = Integer.parseInt(uri.getQueryParameter("position"));
		String uriList = uri.getQueryParameter("urls");
		final ArrayList<String> uris = new ArrayList<String>();

		try {
			// Malformed or missing urls JSON is logged and leaves the list empty, while the
			// preview is still shown.
			JSONArray jsonArray = new JSONArray(uriList);
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				uris.add(jsonArray.optString(i));
			}
		} catch (JSONException e) {
			Logger2.logInfo(e.toString());
		}

		// Out-of-range positions fall back to 0: with three URLs, position 5 or -1 both open the
		// first picture.
		final int safePosition = position < 0 || position >= uris.size() ? 0
				: position;
		// Off the main thread the preview is handed to TaskExecutor; on the main thread it is
		// shown directly.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			TaskExecutor.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					ImagePreviewer.getInstance(
							YsdkCore.getInstance()
									.getCurrentActivity()).show(uris,
							safePosition);

				}
			});
		} else {
			ImagePreviewer.getInstance(
					YsdkCore.getInstance()
							.getCurrentActivity()).show(uris, safePosition);
		}
	}

	public void getdeviceInfo(Uri uri, int requestId, String action, String func) {
		// hash map
		Map<String, String> data = new HashMap<String, String>();
		// Values are collected as strings, so the JSON sent back has only string values.
		DeviceInfoCollector.putBaseInfo(data);
		try {
			DeviceInfoCollector.putSystemInfo(data,"",0);
		} catch (Throwable e) {
			EventReporter.reportException(data, e);
		}
		DeviceInfoCollector.putFinalInfo(data);
		JSONObject child = new JSONObject(data);
		mJsBridge.sendResult(func, requestId, action, child.toString());
	}
}
