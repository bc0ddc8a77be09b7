/*
 * Handles guest login on top of a looper-bound handler. login() posts message 1, and message 2
 * triggers an auto login. Both take the guest record from cachedLoginRet or from guest_user_info
 * and send a GuestTokenRequest with its open_id and reg channel. TokenCheckCallback turns the
 * reply into a GuestLoginRet: on success it is saved, passed to the UserListener and reported,
 * unless GuestAccountManager.checkAccount returns true; on failure it is notified and reported
 * with flag 100105. cachedLoginRet is shared state: saveLoginRetToDB sets it, getGuestLoginRet
 * fills it lazily and logout clears it, so init must run before login creates any messages.
 */
package app.user.guest;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.h.b;
import com.tencent.ysdk.shell.framework.h.c;
import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.k_2;

import app.BaseUserModule;
import app.account.GuestAccountManager;
import app.report.EventReporter;
import app.report.ReportAction;
import app.user.UserModule;
import app.user.guest.db.GuestUserDBHelper;
import app.user.guest.request.GuestTokenRequest;
import app.user.guest.request.TokenCheckRet;
import base.log.Logger2;
import base.util.GuestUtils;
import support.ErrorLogger;

import java.util.HashMap;

/**
 * 游客登录
 */
public class GuestUserModule extends BaseUserModule implements UserModule {

    /**
     * Created in init; login() calls sendMessage on it directly, so calling login before init
     * throws a NullPointerException.
     */
    public Handler handler;
    /**
     * Receives login results and, when queryUserInfo is given no listener, relation results;
     * notifyLoginResult skips notifying while this is null.
     */
    public UserListener userListener;
    /**
     * In-memory copy of the current guest record; null means the next getGuestLoginRet reloads it
     * from the database.
     */
    public GuestLoginRet cachedLoginRet = null;

    @Override
    public void init() {
        Logger2.log("YSDK_USER_GUEST", "GuestUserModule init start");
        // The handler is bound to the looper returned here, so every login message is handled on
        // that looper's thread rather than the caller's.
        Looper looper = d.m().a(0);
        handler = new GuestHandler(looper);
        Logger2.log("YSDK_USER_GUEST", "GuestUserModule init end");
    }

    @Override
    public void setUserListener(UserListener userListener) {
        Logger2.log("YSDK_DOCTOR", "Guest OK-setUserListener");
        this.userListener = userListener;
    }

    @Override
    public void login() {
        Logger2.log("YSDK_DOCTOR", "Guest OK-login");
        Message msg = new Message();
        // what 1 is the manual-login branch of GuestHandler; 2 is the auto-login branch.
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void loginWithWX() {
        Logger2.log("YSDK_DOCTOR", "Guest WX not support this kind of login");
    }

    @Override
    public void loginWithLocalRecord(boolean includeQQ) {
        Logger2.log("YSDK_DOCTOR", "Guest OK-loginWithLocalRecord");
    }

    @Override
    public void loginWithLaunchRecord() {
        Logger2.log("YSDK_DOCTOR", "Guest OK-loginWithLaunchRecord");
    }

    @Override
    public void loginWithCloudRecord(final UserLoginRet loginRet) {
        Logger2.log("YSDK_DOCTOR", "Guest not support loginWithCloudRecord");
    }

    @Override
    public void logout() {
        Logger2.log("YSDK_USER_GUEST", "Guest OK-logout");
        // Only the session columns are blanked and is_active set to 0; open_id is not touched, so
        // a later login can still send the stored open_id.
        ContentValues cv = new ContentValues();
        cv.put("pf", "");
        cv.put("pf_key", "");
        cv.put("is_active", 0);
        cv.put("regc", "");
        cv.put("update_at", System.currentTimeMillis());

        GuestUserDBHelper helper = GuestUserDBHelper.getInstance();
        // A null where clause updates every row, so all stored guests are marked inactive; rows is
        // the number changed.
        int rows = helper.update("guest_user_info", cv, null, null);
        ErrorLogger.logWithValue("clearUserLoginRet rows:", rows, "GuestUserDBHelper");

        // Dropping the cache makes the next getGuestLoginRet re-read the now blanked pf and pf_key
        // from the database.
        this.cachedLoginRet = null;
        Logger2.debug("logoutAsync userNum:" + rows);
    }

    @Override
    public Object getPlatform() {
        // The same platform code 7 is written into login results, relation results and reports.
        return 7;
    }

    @Override
    public UserLoginRet getLoginRecord() {
        Logger2.log("YSDK_DOCTOR", "Guest OK-getLoginRecord");
        // On the first call with nothing cached this reads the database through getGuestLoginRet.
        return toUserLoginRet(getGuestLoginRet());
    }

    @Override
    public UserLoginRet newLoginRet() {
        return new GuestLoginRet();
    }

    @Override
    public WakeupRet handleIntent(Intent data) {
        Logger2.log("YSDK_DOCTOR", "Guest OK-handleIntent");
        return null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void queryUserInfo(UserRelationListener userRelationListener) {
        Logger2.log("YSDK_DOCTOR", "Guest OK-queryUserInfo");
        // No query is made; every call answers with the same failure result (ret 1, flag 3201).
        UserRelationRet ret = new UserRelationRet();
        ret.info_type = 1;
        ret.platform = 7;
        ret.ret = 1;
        ret.flag = 3201;
        if (userRelationListener != null) {
            Logger2.debug(ErrorLogger.builder("notify relation to :").append(userRelationListener.toString()).toString());
            userRelationListener.OnRelationNotify(ret);
        } else {
            // Falls back to the module-wide listener set through setUserListener.
            userListener.OnRelationNotify(ret);
        }
    }

    /******************************************************************************
     *******************************辅助方法****************************************
     ******************************************************************************/

    public static void notifyLoginResult(GuestUserModule guestUserModule,
            GuestLoginRet notifyRet) {
        // A null result is replaced by a failure record (ret 1, flag 3000), so the listener always
        // receives a non-null result.
        if (notifyRet == null) {
            notifyRet = new GuestLoginRet();
            notifyRet.ret = 1;
            notifyRet.flag = 3000;
            notifyRet.msg = "notify game login ret is null";
        }
        // Login type is forced to 0 on every notified result, whether it succeeded or failed.
        notifyRet.setLoginType(0);
        // Without a listener the result is dropped; nothing is queued for later.
        if (guestUserModule.userListener != null) {
            Logger2.log("YSDK_LOGIN_GUEST",
                    ErrorLogger.builder("login notify ret ").append(notifyRet.ret).append(" , flag ").append(notifyRet.flag).toString());
            UserLoginRet loginRet = guestUserModule.toUserLoginRet(notifyRet);
            guestUserModule.userListener
                    .OnLoginNotify(loginRet);
        }
    }

    /**
     * Builds a string map of login attributes and sends it through reportSuccess when flag is 0,
     * otherwise reportFailure; callers in this class pass the request start time in seconds as
     * cost.
     */
    public static void reportLogin(GuestUserModule guestUserModule, GuestLoginRet ret, long cost) {
        ReportAction reportAction = ReportAction.Click;
        Logger2.debug("reportGuestLogin");
        HashMap<String, String> reportData = new HashMap<>();
        // Any exception while filling the map is printed, and reporting still goes ahead with the
        // entries added up to that point.
        try {
            reportData.put("isFirst", String.valueOf(ret.getUserType()));
            reportData
                    .put("channel", d.m().h());
            reportData.put("regChannel", ret.getRegChannel());
            reportData.put("offerid", d.m().o());
            reportData.put("loginPlatform",
                    "guest");
            reportData.put("loginType", "6");
            reportData.put("loginErrorCode", String.valueOf(ret.flag));
            reportData.put("loginResponseErrorCode", String.valueOf(ret.errorCode));
            reportData.put("loginIsVisitor",
                    GuestAccountManager.getInstance().isVisitor() ? "1" : "0");
            Logger2.debug("loginIsVisitor"
                    + (GuestAccountManager.getInstance().isVisitor() ? "1" : "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag, not ret, chooses success or failure, so a failed check (flag 100105) is
        // reported as a failure.
        int rushCode = ret.flag;
        String rushMsg = ret.msg;
        String openid = ret.open_id;
        if (rushCode == 0) {
            EventReporter.reportSuccess(rushCode, rushMsg, 7, openid, reportData, cost, true,
                    reportAction, "");
        } else {
            EventReporter.reportFailure(rushCode, rushMsg, 7, openid, reportData, cost, true,
                    reportAction, "");
        }
    }

    /**
     * Upsert keyed by open_id that returns true only when a row was updated or inserted. The cache
     * is set first, even to null, and a null record or open_id returns false without touching the
     * database.
     */
    public static boolean saveLoginRetToDB(GuestUserModule guestUserModule, GuestLoginRet ret) {
        Logger2.log("YSDK_USER_GUEST", "save saveGuestLoginRetToDB To DB");
        guestUserModule.cachedLoginRet = ret;
        boolean success = false;
        if (ret != null) {
            String openId = ret.open_id;
            if (openId != null) {
                c query = new c();
                query.d("guest_user_info");
                query.c(" open_id = ? ");
                query.a(new String[]{openId});
                GuestUserDBHelper helper = GuestUserDBHelper.getInstance();
                Cursor cur = helper.query(query);
                boolean isExist = false;
                try {
                    // The count check sits inside try, so a cursor error leaves isExist false and
                    // the record is inserted instead.
                    if ((cur != null) && (cur.getCount() > 0)) {
                        isExist = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cursor is closed before writing, whichever branch follows.
                if (cur != null) {
                    cur.close();
                }
                if (isExist) {
                    ContentValues cv = GuestUtils.toContentValues(ret);
                    String[] args = {ret.open_id};
                    // An update that changes 0 rows counts as failure.
                    if (helper
                            .update("guest_user_info", cv, " `open_id` = ? ", args) != 0) {
                        success = true;
                    }
                } else {
                    ContentValues cv = GuestUtils.toContentValues(ret);
                    // Only a -1 result from insert counts as failure.
                    if (helper.insert("guest_user_info", null, cv) != -1) {
                        success = true;
                    }
                }
            }
        }
        return success;
    }

    /**
     * Lazy loader: when nothing is cached, reads the first row the query returns (it carries an
     * `update_at` DESC clause) into a new GuestLoginRet and caches it.
     */
    public final GuestLoginRet getGuestLoginRet() {
        Logger2.log("YSDK_USER_GUEST", "getGuestLoginRet");
        if (cachedLoginRet == null) {
            Logger2.log("YSDK_USER_GUEST", "read Last GuestUserLoginRet Form DB");
            c query = new c();
            query.d("guest_user_info");
            query.b(" `update_at` DESC ");
            query.a(String.valueOf(1));

            GuestUserDBHelper helper = GuestUserDBHelper.getInstance();
            Cursor cur = helper.query(query);
            GuestLoginRet lastRet = new GuestLoginRet();
            try {
                if ((cur != null) && (cur.getCount() > 0)) {
                    // If the table is empty or the read throws, lastRet keeps whatever fields were
                    // set before that point and is still cached.
                    cur.moveToFirst();
                    String temp = b.a(cur, "regc");
                    // An empty reg channel becomes "00000000"; the other text columns default to
                    // "" when null.
                    if (GuestUtils.isEmpty(temp)) {
                        lastRet.setRegChannel("00000000");
                    } else {
                        lastRet.setRegChannel(temp);
                    }
                    temp = b.c(cur, "open_id");
                    if (null == temp) {
                        temp = "";
                    }
                    lastRet.open_id = temp;
                    temp = b.a(cur, "pf");
                    if (null == temp) {
                        temp = "";
                    }
                    lastRet.pf = temp;
                    temp = b.a(cur, "pf_key");
                    if (null == temp) {
                        temp = "";
                    }
                    lastRet.pf_key = temp;
                    lastRet.create_timestamp = b.b(cur, "create_at");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cur != null) {
                cur.close();
            }
            // Cached even when empty, so an empty table is not queried again until
            // saveLoginRetToDB or logout resets the cache.
            cachedLoginRet = lastRet;
        }

        return cachedLoginRet;
    }

    /**
     * Builds the result from ret, forces platform 7 and adds one type-5 token carrying guestToken,
     * but only when ret is non-null.
     */
    public final UserLoginRet toUserLoginRet(GuestLoginRet ret) {
        Logger2.log("YSDK_USER_GUEST", "GuestUserLoginRet2UserLoginRet");
        UserLoginRet userLoginRet = new UserLoginRet(ret);

        userLoginRet.platform = 7;

        // 填充token信息
        if (ret != null) {
            UserToken userToken = new UserToken();
            userToken.type = 5;
            userToken.value = ret.guestToken;
            userLoginRet.token.add(userToken);
        }

        return userLoginRet;
    }

    /******************************************************************************
     *******************************内部类******************************************
     ******************************************************************************/

    public class TokenCheckCallback implements h {

        /**
         * Request start time in seconds, passed to reportLogin as its cost argument.
         */
        public long timestamp = 0;
        /**
         * True only for requests from autoLoginAsync; it is passed to checkAccount, and on failure
         * it causes clearAccount.
         */
        public boolean autoLogin = false;

        public TokenCheckCallback(long timestamp, boolean isAutoLogin) {
            this.timestamp = timestamp;
            this.autoLogin = isAutoLogin;
        }

        @Override
        public void a(Object data) {
            // The cast requires the request to deliver a TokenCheckRet; anything else throws
            // ClassCastException here.
            TokenCheckRet tokenRet = (TokenCheckRet) data;
            Logger2.log("YSDK_LOGIN_GUEST",
                    ErrorLogger.builder("check token ret ").append(tokenRet.ret).append(" , flag ").append(tokenRet.flag).toString());
            // 校验成功
            if (0 == tokenRet.ret) {
                GuestLoginRet ret = new GuestLoginRet();
                ret.ret = tokenRet.ret;
                ret.flag = 0;
                ret.msg = tokenRet.msg;
                ret.platform = 7;

                ret.open_id = tokenRet.openId;
                ret.guestToken = tokenRet.guestToken;

                ret.pf = tokenRet.pf;
                ret.pf_key = tokenRet.pfKey;
                ret.setRegChannel(tokenRet.regChannel);
                ret.setUserType(tokenRet.userType);
                // When checkAccount returns true, nothing is saved, notified or reported here; the
                // built ret goes only to the GuestRefreshCallback.
                if (!GuestAccountManager.getInstance()
                        .checkAccount(tokenRet.accountId, tokenRet.accountToken,
                                new GuestRefreshCallback(this, ret), autoLogin)) {
                    // Saving first also sets cachedLoginRet, so a listener calling getLoginRecord
                    // during the notification sees the new record.
                    saveLoginRetToDB(GuestUserModule.this, ret);
                    notifyLoginResult(GuestUserModule.this, ret);
                    reportLogin(GuestUserModule.this, ret, timestamp);
                }
            } else {
                // 校验失败, errorCode保留原始错误码
                GuestLoginRet ret = new GuestLoginRet();
                // Failure record: for example a server flag of 3 becomes flag 100105 with
                // errorCode 3; nothing is saved, so the cached record stays as it was.
                ret.ret = 1;
                ret.flag = 100105;
                ret.errorCode = tokenRet.flag;
                ret.msg = tokenRet.msg;
                notifyLoginResult(GuestUserModule.this, ret);
                reportLogin(GuestUserModule.this, ret, timestamp);
                // Only an auto-login failure clears the stored guest account; a manual login
                // leaves it.
                if (autoLogin) {
                    GuestAccountManager.getInstance().clearAccount();
                }
            }
        }
    }

    public class GuestHandler extends Handler {

        public GuestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Logger2.log("YSDK_USER_GUEST", "loginAsync");
                    GuestUserModule guestModule = GuestUserModule.this;
                    Logger2.log("YSDK_DOCTOR", "Guest OK-loginAsync");
                    Logger2.log("YSDK_LOGIN_GUEST", "request guest login");
                    // Seconds, not milliseconds, for the callback's timestamp.
                    long timestamp = System.currentTimeMillis() / 1000;
                    TokenCheckCallback callback = guestModule.new TokenCheckCallback(timestamp, false);
                    // The request reuses the cached or stored record, so a returning guest sends
                    // its previous open_id and reg channel.
                    UserLoginRet loginRet = guestModule.getGuestLoginRet();
                    GuestTokenRequest request = new GuestTokenRequest(loginRet.open_id, loginRet.getRegChannel(), callback);
                    k_2.a().a(request);
                    // This event is reported as soon as the request is handed off, before any
                    // result arrives.
                    GuestUtils.reportLoginEvent(0, "1", ePlatform.Guest);
                    break;
                case 2:
                    // A message 2 without a GuestLoginRet payload is ignored; arg1 carries the
                    // request type.
                    if (msg.obj instanceof GuestLoginRet) {
                        GuestUserModule.this.autoLoginAsync((GuestLoginRet) msg.obj, msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ret is only checked for null; the request is built from getGuestLoginRet, not from ret's
     * fields.
     */
    private void autoLoginAsync(GuestLoginRet ret, int requestType) {
        if (ret != null) {
            long timestamp = System.currentTimeMillis() / 1000;
            TokenCheckCallback callback = new TokenCheckCallback(timestamp, true);
            UserLoginRet loginRet = getGuestLoginRet();
            GuestTokenRequest request = new GuestTokenRequest(loginRet.open_id, loginRet.getRegChannel(), callback);
            // Only auto-login requests set requestType; a manual login leaves the request's
            // default value.
            request.requestType = requestType;
            k_2.a().a(request);
        }
    }
}
