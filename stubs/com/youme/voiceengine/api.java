// Stand-in for the YouMe voice engine (com.youme.voiceengine.api; a voice server can't be had): one local channel at a time with this user alone in it; events go to the callback at once.
package com.youme.voiceengine;

public class api {
    public static final int EVENT_INIT_OK = 0;
    public static final int EVENT_INIT_FAILED = 1;
    public static final int EVENT_JOIN_OK = 2;
    public static final int EVENT_JOIN_FAILED = 3;
    public static final int EVENT_LEAVE_ALL = 5;
    public static final int ERROR_NOT_INIT = -2;
    public static final int ERROR_INVALID_PARAM = -1;

    private static YouMeCallBackInterface callback;
    private static boolean initialized;
    private static String channel;
    private static String userId;
    private static boolean speakerMute;
    private static boolean microphoneMute;
    private static boolean micReleased;
    private static boolean releaseMicWhenMute;
    private static boolean vadCallback;
    private static boolean autoSendStatus;
    private static int micLevelInterval;

    public static void SetCallback(YouMeCallBackInterface cb) {
        callback = cb;
    }

    public static int init(String appKey, String appSecret, int serverZone, String extServerZone) {
        initialized = appKey != null && !appKey.isEmpty() && appSecret != null && !appSecret.isEmpty();
        int error = initialized ? 0 : ERROR_INVALID_PARAM;
        event(initialized ? EVENT_INIT_OK : EVENT_INIT_FAILED, error, "", "");
        return error;
    }

    /**
     * The role and autoRecv are ignored in this stub. The member list only ever holds this user,
     * and a second join simply replaces the one channel kept.
     */
    public static int joinChannelSingleMode(String user, String channelName, int role, boolean autoRecv) {
        if (!initialized) {
            return ERROR_NOT_INIT;
        }
        if (user == null || user.isEmpty() || channelName == null || channelName.isEmpty()) {
            event(EVENT_JOIN_FAILED, ERROR_INVALID_PARAM, channelName == null ? "" : channelName, "");
            return ERROR_INVALID_PARAM;
        }
        channel = channelName;
        userId = user;
        event(EVENT_JOIN_OK, 0, channelName, user);
        if (callback != null) {
            callback.onMemberChange(channelName, new MemberChange[]{new MemberChange(user, true)}, false);
        }
        return 0;
    }

    public static int leaveChannelAll() {
        if (!initialized) {
            return ERROR_NOT_INIT;
        }
        channel = null;
        userId = null;
        event(EVENT_LEAVE_ALL, 0, "", "");
        return 0;
    }

    /**
     * This only sets a flag in this stub; no microphone is opened or released.
     */
    public static boolean releaseMicSync() {
        micReleased = true;
        return true;
    }

    public static boolean resumeMicSync() {
        micReleased = false;
        return true;
    }

    public static void setReleaseMicWhenMute(boolean enabled) {
        releaseMicWhenMute = enabled;
    }

    /**
     * The setting is only stored; this stub never sends voice-activity or microphone-level
     * callbacks.
     */
    public static void setVadCallbackEnabled(boolean enabled) {
        vadCallback = enabled;
    }

    public static void setAutoSendStatus(boolean enabled) {
        autoSendStatus = enabled;
    }

    public static void setMicLevelCallback(int maxLevel) {
        micLevelInterval = maxLevel;
    }

    public static void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }

    public static boolean getSpeakerMute() {
        return speakerMute;
    }

    public static void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }

    public static boolean getMicrophoneMute() {
        return microphoneMute;
    }

    private static void event(int type, int error, String channelName, Object param) {
        if (callback != null) {
            callback.onEvent(type, error, channelName, param);
        }
    }
}
