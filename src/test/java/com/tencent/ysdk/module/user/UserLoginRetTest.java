package com.tencent.ysdk.module.user;

import static org.junit.Assert.assertEquals;

import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.Test;

/**
 * The store login result that the message box and the guest module read: which token each
 * platform's access, pay and refresh token is.
 */
public class UserLoginRetTest {

    private static UserLoginRet withTokens(int platform) {
        UserLoginRet ret = new UserLoginRet(0, 0, "", platform);
        for (int type = 1; type <= 8; type++) {
            UserToken token = new UserToken();
            token.type = type;
            token.value = "t" + type;
            ret.token.add(token);
        }
        return ret;
    }

    @Test
    public void eachPlatformPicksItsOwnTokens() {
        UserLoginRet wx = withTokens(ePlatform.WX.val());
        assertEquals("t3", wx.getAccessToken());
        assertEquals("t3", wx.getPayToken());
        assertEquals("t4", wx.getRefreshToken());

        UserLoginRet guest = withTokens(ePlatform.Guest.val());
        assertEquals("t5", guest.getAccessToken());
        assertEquals("t5", guest.getPayToken());
        assertEquals("", guest.getRefreshToken());

        // a copy keeps the platform and its own copies of the tokens
        UserLoginRet copy = new UserLoginRet(guest);
        guest.token.clear();
        assertEquals("t5", copy.getPayToken());
    }
}
