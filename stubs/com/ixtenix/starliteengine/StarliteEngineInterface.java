// Stand-in for the native game engine's Java side (com.ixtenix.starliteengine): records every message the program sends to the engine and its pause state, and hands the running engine activity to a test that delivers engine calls to the program.
package com.ixtenix.starliteengine;

import android.os.Bundle;
import android.util.Log;

import org.libsdl.app.SDLActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class StarliteEngineInterface extends SDLActivity {

    /** One message sent to the engine: target object, method and payload. */
    public static final class Message {
        public final String objectName;
        public final String methodName;
        public final String data;

        Message(String objectName, String methodName, String data) {
            this.objectName = objectName;
            this.methodName = methodName;
            this.data = data;
        }

        @Override
        public String toString() {
            return objectName + "." + methodName + "(" + data + ")";
        }
    }

    private static final List<Message> messages = new ArrayList<>();
    private static StarliteEngineInterface current;
    private boolean paused = true;

    /** Sends a message to a script object in the engine; here it is only recorded. */
    public static void sendMessage(String objectName, String methodName, String data) {
        Log.d("StarliteEngine", "sendMessage " + objectName + "." + methodName + "(" + data + ")");
        synchronized (messages) {
            messages.add(new Message(objectName, methodName, data));
        }
    }

    /** The messages the engine received so far, oldest first. */
    public static List<Message> receivedMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public static void clearReceivedMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }

    /** The engine activity that runs now (null when none), through which engine calls reach the program. */
    public static StarliteEngineInterface current() {
        return current;
    }

    public void pauseApplication() {
        paused = true;
    }

    public void resumeApplication() {
        paused = false;
    }

    /** Whether the engine's main loop is paused. */
    public boolean isEnginePaused() {
        return paused;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
