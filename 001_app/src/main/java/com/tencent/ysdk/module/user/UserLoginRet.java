/*
 * Login result built on BaseRet: platform code, openid, user type, registration channel, login
 * type, pf and pf_key, timestamps, nickname and a list of typed UserToken entries. The copy
 * constructor builds a duplicate and copy() overwrites this instance; both make a new UserToken
 * for each source token. The three token getters choose a token type from the platform number and
 * fetch it through getTokenByType, which falls back to a new UserToken when nothing matches.
 * toString prefixes BaseRet's text and names each token type.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;

import java.util.Vector;

public class UserLoginRet extends BaseRet {
    /**
     * 登录类型：用户授权登录
     */
    public static final int LOGIN_TYPE_AUTH = 0;
    /**
     * 登录类型：系统自动登录
     */
    public static final int LOGIN_TYPE_AUTO = 1;
    /**
     * 登录类型：定时器登录
     */
    public static final int LOGIN_TYPE_TIMER = 2;

    /**
     * 登录类型：登出
     */
    public static final int LOGIN_TYPE_LOGOUT = 3;

    /**
     * 玩家潜在用户(潜在用户标识)
     */

    public static final int USER_TYPE_OLD = 0;
    /**
     * 新用户(潜在用户标识)
     */

    public static final int USER_TYPE_NEW = 1;

    /**
     * 针对同用户多渠道用户统计的channel默认值
     */

    public static final String DEFAULT_CHANNEL = "00000000";

    /**
     * 平台类型，以int表示
     */
    public int platform = ePlatform.None.val();

    /**
     * 用户唯一标识码
     */

    public String open_id = "";


    /**
     * 玩家用户来源标识
     */
    @YSDKSupportVersion("1.2.0")
    public int user_type = USER_TYPE_OLD;


    /**
     * 玩家登录游戏的渠道
     */
    public String reg_channel = DEFAULT_CHANNEL;


    /**
     * 当次登录的登录类型，包括：授权登录，自动登录，定时器登录，登出
     */
    @YSDKSupportVersion("1.2.4")
    public int login_type = LOGIN_TYPE_AUTH;


    /**
     * 平台Id
     */
    public String pf = "";

    /**
     * 平台Token
     */
    public String pf_key = "";

    /**
     * 用户创建时间
     */
    public long create_timestamp = 0;

    /**
     * 用户更新时间
     */
    public long update_timestamp = 0;

    /**
     * 玩家昵称
     */
    public String nick_name = "";


    public boolean hasAddictInstructions = false;


    /**
     * Searched linearly by type; if several entries share a type, lookups return the first one.
     */
    public Vector<UserToken> token = new Vector<UserToken>();

    /**
     * Fields keep their initial values, so platform is ePlatform.None and reg_channel is
     * DEFAULT_CHANNEL.
     */
    public UserLoginRet() {
    }

    public UserLoginRet(int flag, int msg, String info, int platform) {
        super(flag, msg, info);
        this.platform = platform;
    }

    /**
     * A null source returns right after super(obj), so every field keeps its initial value and the
     * token list stays empty.
     */
    public UserLoginRet(UserLoginRet obj) {
        super(obj);
        if (obj == null) {
            return;
        }
        hasAddictInstructions = obj.hasAddictInstructions;
        platform = obj.platform;

        open_id = obj.open_id;
        user_type = obj.user_type;

        reg_channel = obj.reg_channel;

        pf = obj.pf;
        pf_key = obj.pf_key;
        create_timestamp = obj.create_timestamp;
        update_timestamp = obj.update_timestamp;
        nick_name = obj.nick_name;

        login_type = obj.getLoginType();
        for (UserToken token : obj.token) {
            this.token.add(new UserToken(token));
        }
    }

    /**
     * Unlike the constructor, copy() appends the source tokens to this instance's existing Vector
     * without clearing it. Copying twice therefore leaves two entries per type, and getTokenByType
     * still returns the older first match.
     */
    public void copy(UserLoginRet obj) {
        super.copy(obj);
        if (obj == null) {
            return;
        }
        hasAddictInstructions = obj.hasAddictInstructions;
        platform = obj.platform;

        open_id = obj.open_id;
        user_type = obj.user_type;

        reg_channel = obj.reg_channel;

        pf = obj.pf;
        pf_key = obj.pf_key;
        create_timestamp = obj.create_timestamp;
        update_timestamp = obj.update_timestamp;
        nick_name = obj.nick_name;
        login_type = obj.login_type;
        for (UserToken token : obj.token) {
            this.token.add(new UserToken(token));
        }
    }

    /**
     * Platform to token type: 1 to 1, 2 to 3, 8 to 6, 7 to 5, 9 to 7. For example, platform 2
     * returns the value of the first type-3 entry. Any other platform returns the value of a new
     * UserToken.
     */
    public String getAccessToken() {
        UserToken access_token = new UserToken();
        switch (platform) {
            case 1:
                // Token_QQ_Access
                access_token = getTokenByType(1);
                break;
            case 2:
                // Token_WX_Access
                access_token = getTokenByType(3);
                break;
            case 8:
                // Token_Free_Login_Access
                access_token = getTokenByType(6);
                break;
            case 7:
                // Token_GUEST_PAY
                access_token = getTokenByType(5);
                break;
            case 9:
                // Token_Phone_Login_Access
                access_token = getTokenByType(7);
                break;
            default:
                break;

        }
        return access_token.value;
    }

    public int getLoginType() {
        return login_type;
    }

    /**
     * Same mapping as getAccessToken except that platform 8 looks up type 2 instead of 6. For
     * platform 2 the pay token and the access token are the same type-3 entry.
     */
    public String getPayToken() {
        UserToken pay_token = new UserToken();
        switch (platform) {
            case 1:
                // Token_QQ_Pay
                pay_token = getTokenByType(2);
                break;
            case 2:
                // Token_WX_Access
                pay_token = getTokenByType(3);
                break;
            case 8:
                // Token_QQ_Pay
                pay_token = getTokenByType(2);
                break;
            case 7:
                // Token_GUEST_PAY
                pay_token = getTokenByType(5);
                break;
            case 9:
                // Token_Phone_Login_Access
                pay_token = getTokenByType(7);
                break;
            default:
                break;

        }
        return pay_token.value;
    }

    /**
     * Only platforms 2 and 9 have a refresh token (types 4 and 8). Every other platform returns
     * the value of a new UserToken, as does a missing entry.
     */
    public String getRefreshToken() {
        String refresh_token = new UserToken().value;
        switch (platform) {
            case 2:
                // Token_WX_Refresh
                refresh_token = getTokenByType(4).value;
                break;
            case 9:
                // Token_Phone_Login_Refresh
                refresh_token = getTokenByType(8).value;
                break;
            default:
                break;

        }
        return refresh_token;
    }

    public String getRegChannel() {
        return reg_channel;
    }

    /**
     * Returns the stored object itself, so a caller that changes it changes this result's token.
     * It never returns null; when no type matches it returns a new UserToken.
     */
    public UserToken getTokenByType(int tokenType) {
        for (int i = 0; i < token.size(); ++i) {
            if (token.get(i).type == tokenType) {
                return token.get(i);
            }
        }

        return new UserToken();
    }

    public int getUserType() {
        return user_type;
    }

    public void setLoginType(int loginType) {
        login_type = loginType;
    }

    public void setRegChannel(String regChannel) {
        reg_channel = regChannel;
    }

    public void setUserType(int userType) {
        user_type = userType;
    }

    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("platform : ").append(platform).append("\n");
        result.append("open_id : ").append(open_id).append("\n");

        result.append("user_type :").append(user_type).append("\n");

        result.append("login_type :").append(getLoginType()).append("\n");

        result.append("pf :").append(pf).append("\n");
        result.append("pf_key :").append(pf_key).append("\n");
        for (int i = 0; i < token.size(); ++i) {
            UserToken token_i = token.get(i);
            String type_str;
            // Uses the same type numbers as the getters above; any other type is labelled
            // Token_Unkown.
            switch (token_i.type) {
                case 1:
                    type_str = "Token_QQ_Access";
                    break;
                case 2:
                    type_str = "Token_QQ_Pay";
                    break;
                case 3:
                    type_str = "Token_WX_Access";
                    break;
                case 4:
                    type_str = "Token_WX_Refresh";
                    break;
                case 5:
                    type_str = "Token_GUEST_PAY";
                    break;
                case 6:
                    type_str = "Token_Free_Login_Access";
                    break;
                case 7:
                    type_str = "Token_Phone_Login_Access";
                    break;
                case 8:
                    type_str = "Token_Phone_Login_Refresh";
                    break;
                default:
                    type_str = "Token_Unkown";
                    break;
            }
            result.append(type_str).append(" : ").append(token_i.value).append(" expiration : ")
                    .append(token_i.expiration).append("\n");
        }
        // The field lines are built first and then wrapped after the header and BaseRet's text.
        // nick_name, reg_channel, the timestamps and hasAddictInstructions are not printed.
        result = new StringBuilder("UserLoginRet : \n").append(super.toString()).append(result.toString());
        return result.toString();
    }

}
