// Stand-in for the sign-in SDK shell's login manager (outside SDK): the login record is a guest's, kept for the process.
package app.sdk.shell.core.module.user;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static final List<UserLoginListener> listeners = new CopyOnWriteArrayList<>();
    private final UserLoginRet guest = new UserLoginRet();

    private LoginManager() {
        guest.platform = ePlatform.Guest.val();
        guest.open_id = "guest-" + UUID.randomUUID();
        UserToken token = new UserToken();
        token.type = 5;
        token.value = UUID.randomUUID().toString();
        guest.token.add(token);
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public static void addLoginListener(UserLoginListener listener) {
        listeners.add(listener);
    }

    public UserLoginRet getLoginRecord() {
        return new UserLoginRet(guest);
    }
}
