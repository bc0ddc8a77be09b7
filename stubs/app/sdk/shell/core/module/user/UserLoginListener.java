// Stand-in for the sign-in SDK shell's login listener (outside SDK).
package app.sdk.shell.core.module.user;

import com.tencent.ysdk.module.user.UserLoginRet;

public interface UserLoginListener {
    void OnLoginNotify(UserLoginRet ret);
}
