/*
 * Checks that EngineMessengerImpl holds messages back until readyToReceiveMessages is called, then
 * passes them to the engine binding in the order they were sent. The nested Engine records each
 * sendEngineMessage call as listener.callback(data) and counts a latch down once per call. The
 * test can therefore wait on delivery with a timeout instead of sleeping.
 */
package app.engine.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtenix.engine.EngineBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EngineMessengerImplTest {

    /** What the engine side receives through EngineBinding.sendEngineMessage. */
    static final class Engine implements EngineBinding {
        final List<String> received = new ArrayList<>();
        final CountDownLatch delivered;

        Engine(int expected) {
            delivered = new CountDownLatch(expected);
        }

        @Override public void sendEngineMessage(String listener, String callback, String data) {
            synchronized (received) {
                received.add(listener + "." + callback + "(" + data + ")");
            }
            // The latch is counted down after the entry is added under the lock, so once await
            // returns true every expected entry is already in received.
            delivered.countDown();
        }
        @Override public void pauseEngine() { }
        @Override public void resumeEngine() { }
        @Override public void showSettingsActivity() { }
        @Override public boolean isUnityEngine() { return false; }
        @Override public boolean quitWithCustomAd() { return false; }
    }

    @Test
    public void queuesMessagesUntilTheEngineIsReadyThenDeliversThemInOrder() throws Exception {
        Engine engine = new Engine(3);
        EngineMessengerImpl messenger = new EngineMessengerImpl(engine);

        messenger.sendMessage("IxbeNiaPlugin", "IxbeNiaAvailable", "true");
        messenger.sendNativeInterfaceMessage("_SetVideoGalleryReady", "false");
        messenger.sendMessage("_NativeDialogCancelled", "");
        // A false result means the three messages had not all arrived within 300 ms while the
        // messenger was not yet ready.
        assertEquals(false, engine.delivered.await(300, TimeUnit.MILLISECONDS));

        messenger.readyToReceiveMessages();
        assertTrue(engine.delivered.await(5, TimeUnit.SECONDS));
        // The two-argument sendMessage and sendNativeInterfaceMessage both come out under the
        // NativeInterface listener, and the empty data string prints as ().
        assertEquals(List.of(
                "IxbeNiaPlugin.IxbeNiaAvailable(true)",
                "NativeInterface._SetVideoGalleryReady(false)",
                "NativeInterface._NativeDialogCancelled()"), engine.received);
    }
}
