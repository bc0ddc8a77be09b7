/*
 * Both tests reach MsgBoxModuleImpl through the MsgBoxApiImpl singleton and read its fields
 * window.popupView and controller.loginListener directly. The login test seeds the account's
 * stored items through ObjectStorageHelper and fires the login listener by hand. It then waits for
 * the welcome toast, and checks the single pull sent to StandInServer and the map written back.
 */
package app.msgbox;

import static analytics.tracker.sender.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.ysdk.module.msgbox.MsgItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import app.msgbox.impl.MsgBoxModuleImpl;
import app.msgbox.impl.ObjectStorageHelper;
import app.sdk.shell.core.module.user.LoginManager;
import standin.server.StandInServer;

/**
 * The message box as the store SDK's API reaches it: the "msgBox" module that the shell starts,
 * showing a message it is handed, and pulling the account's messages after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgBoxTest {

    @Test
    public void aTipsMessageShowsOnTopOfTheGameUntilDismissed() {
        // A running activity is set up before the message is shown, so the popup can be checked
        // for a parent view.
        Robolectric.buildActivity(Activity.class).setup();
        MsgBoxApiImpl api = MsgBoxApiImpl.getInstance();
        api.showMsgBoxObj("{\"message_id\":\"t1\",\"message_type\":2,\"title\":\"Event\",\"text\":\"Double coins today\",\"push_button_text\":\"Go\"}");
        // Idling the main looper runs any queued show work before the popup view is inspected.
        ShadowLooper.idleMainLooper();

        MsgBoxModuleImpl module = (MsgBoxModuleImpl) api.getMsgBoxModule();
        assertNotNull(module.window.popupView);
        assertNotNull(module.window.popupView.getParent());
        assertEquals("Double coins today", module.window.popupView.text.getText().toString());
        module.dismiss();
        assertNull(module.window.popupView.getParent());
    }

    @Test
    public void aLoginPullsTheAccountsMessagesAndCountsTheirShows() throws Exception {
        StandInServer server = StandInServer.start();
        server.clear();
        // The storage key joins a fixed prefix and the current login record's open_id, so the
        // seeded map belongs to the account that logs in below.
        String account = "YSDK MSGBOX" + LoginManager.getInstance().getLoginRecord().open_id;
        // End times are in seconds, hence the division by 1000: used-up ends an hour ahead (now +
        // 3600) with 0 shows left, and expired ended 10 s ago.
        long now = System.currentTimeMillis() / 1000;
        HashMap<String, MsgItem> stored = new HashMap<>();
        stored.put("used-up", item("used-up", 0, now + 3600));
        stored.put("expired", item("expired", 5, now - 10));
        ObjectStorageHelper.writeObject(account, stored);

        MsgBoxModuleImpl module = (MsgBoxModuleImpl) MsgBoxApiImpl.getInstance().getMsgBoxModule();
        module.controller.loginListener.OnLoginNotify(LoginManager.getInstance().getLoginRecord());
        // Runs up to 3 s of main-looper work, then waitFor polls until the welcome toast appears
        // as the sign that the pull has finished.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> "Welcome back".equals(ShadowToast.getTextOfLatestToast()));

        List<StandInServer.Request> pulls = server.received("/ysdk/msgbox");
        assertEquals(1, pulls.size());
        // only the live message with no shows left is named; the expired one is forgotten
        assertEquals("used-up", new JSONObject(pulls.get(0).body).getString("exhausted_ids"));
        // The map read back after the pull is the one the module wrote, now including the server's
        // welcome message.
        HashMap<?, ?> counts = (HashMap<?, ?>) ObjectStorageHelper.readObject(account);
        assertFalse(counts.containsKey("expired"));
        assertTrue(counts.containsKey("used-up"));
        // the server allows two shows; one is now used
        assertEquals(1, ((MsgItem) counts.get("welcome")).getShowFrequency());
    }

    /**
     * Builds a stored item with only its id, remaining show count and end time in seconds set.
     */
    private static MsgItem item(String id, int shows, long endTime) {
        MsgItem item = new MsgItem();
        item.setMessageId(id);
        item.setShowFrequency(shows);
        item.setEndTime(endTime);
        return item;
    }
}
