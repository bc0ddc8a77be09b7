package app.user.guest;

import static analytics.tracker.sender.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.sdk.shell.core.module.user.LoginManager;
import standin.server.StandInServer;

/**
 * The guest login as the sign-in shell runs it: the registered guest module asks the guest login
 * server for a token, keeps the guest on the device and tells the login listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

    @Test
    public void aGuestIsSignedInAndKeptOnTheDevice() {
        StandInServer.start();
        List<UserLoginRet> logins = new CopyOnWriteArrayList<>();
        LoginManager.addLoginListener(logins::add);
        LoginManager manager = LoginManager.getInstance();

        manager.login();
        waitFor(() -> logins.size() == 1);
        UserLoginRet first = logins.get(0);
        assertEquals(0, first.ret);
        assertEquals(7, first.platform);
        assertTrue(first.open_id, first.open_id.startsWith("guest-"));
        assertEquals(first.open_id, manager.getLoginRecord().open_id);

        // the next login is the same guest, with a new token
        manager.login();
        waitFor(() -> logins.size() == 2);
        assertEquals(first.open_id, logins.get(1).open_id);
        assertNotEquals(first.getPayToken(), logins.get(1).getPayToken());
    }
}
