// Stand-in for the sign-in SDK shell's login manager (outside SDK): signs in with the guest module registered for ServiceLoader and tells the login listeners.
package app.sdk.shell.core.module.user;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.CopyOnWriteArrayList;

import app.BaseUserModule;
import app.user.UserModule;

public class LoginManager implements UserListener {
    private static LoginManager instance;
    private static final List<UserLoginListener> listeners = new CopyOnWriteArrayList<>();
    private final UserModule guest;

    private LoginManager() {
        guest = ServiceLoader.load(UserModule.class, UserModule.class.getClassLoader()).iterator().next();
        ((BaseUserModule) guest).init();
        guest.setUserListener(this);
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public static void addLoginListener(UserLoginListener listener) {
        listeners.add(listener);
    }

    /** The game's login: the guest module signs in and the answer reaches every login listener. */
    public void login() {
        guest.login();
    }

    public UserLoginRet getLoginRecord() {
        return guest.getLoginRecord();
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        for (UserLoginListener listener : listeners) {
            listener.OnLoginNotify(ret);
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
    }
}
