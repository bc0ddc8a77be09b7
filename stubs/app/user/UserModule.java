// Stand-in for the sign-in SDK shell's user-module contract (outside SDK): what the shell asks of a login platform.
package app.user;

import android.content.Intent;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

public interface UserModule {
    void setUserListener(UserListener userListener);

    void login();

    void loginWithWX();

    void loginWithLocalRecord(boolean includeQQ);

    void loginWithLaunchRecord();

    void loginWithCloudRecord(UserLoginRet loginRet);

    void logout();

    Object getPlatform();

    UserLoginRet getLoginRecord();

    UserLoginRet newLoginRet();

    WakeupRet handleIntent(Intent data);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void queryUserInfo(UserRelationListener listener);
}
