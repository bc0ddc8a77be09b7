// Stand-in for the YouMe IM client (com.youme.imsdk; an IM server can't be had): a local client for one user, with no other members, that keeps its rooms and blocks, records "speech" as a file of the time spoken, plays files that exist and downloads from file: and http(s): URLs.
package com.youme.imsdk;

import android.content.Context;

import com.youme.imsdk.callback.YIMEventCallback;
import com.youme.imsdk.internal.BlockUserInfo;
import com.youme.imsdk.internal.ChatRoom;
import com.youme.imsdk.internal.SendVoiceMsgInfo;
import com.youme.imsdk.internal.SpeechMessageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class YIMClient {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NOT_INIT = 1;
    public static final int ERROR_NOT_LOGIN = 2;
    public static final int ERROR_INVALID_PARAM = 3;
    public static final int ERROR_NOT_RECORDING = 4;
    public static final int ERROR_FILE = 5;

    public enum ChannelEventType {
        JOIN, LEAVE
    }

    /** The answer to a start of recording: its error code and request id. */
    public static class MessageSendStatus {
        private final int errorCode;
        private final long requestID;

        MessageSendStatus(int errorCode, long requestID) {
            this.errorCode = errorCode;
            this.requestID = requestID;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public long getRequestID() {
            return requestID;
        }
    }

    private static YIMClient instance;
    private Context context;
    private String userId;
    private final Set<String> rooms = new LinkedHashSet<>();
    private final Map<String, YIMExtraUserInfo> userInfos = new HashMap<>();
    private final Set<String> blocked = new LinkedHashSet<>();
    private long nextRequestId = 1;
    private long recordingId;
    private long recordingStart;
    private int language;
    private float volume = 1f;
    private String playing;

    public static synchronized YIMClient getInstance() {
        if (instance == null) {
            instance = new YIMClient();
        }
        return instance;
    }

    public int init(Context ctx, String appKey, String appSecret, int serverZone) {
        if (ctx == null || appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
            return ERROR_INVALID_PARAM;
        }
        context = ctx.getApplicationContext();
        return ERROR_NONE;
    }

    public String getAudioCachePath() {
        if (context == null) {
            return "";
        }
        File dir = new File(context.getCacheDir(), "yim_audio");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public void clearAudioCachePath() {
        File[] files = new File(getAudioCachePath()).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    // No server: nothing reconnects, nobody else joins, no message or download arrives.
    public void registerReconnectCallback(YIMEventCallback.ReconnectCallback callback) {
    }

    public void registerUserJoinLeaveCallback(YIMEventCallback.UserJoinLeaveChannelCallback callback) {
    }

    public void registerMsgEventCallback(YIMEventCallback.MessageEventCallback callback) {
    }

    public void registerAutoDownloadCallback(YIMEventCallback.AutoDownloadVoiceCallback callback) {
    }

    /**
     * In this stub the password and token are ignored, and any non-empty user logs in once init
     * has run; the real client signs in against the IM server.
     */
    public void login(String user, String password, String token, YIMEventCallback.ResultCallback<String> callback) {
        if (context == null) {
            callback.onFailed(ERROR_NOT_INIT, user);
        } else if (user == null || user.isEmpty()) {
            callback.onFailed(ERROR_INVALID_PARAM, user);
        } else {
            userId = user;
            callback.onSuccess(user);
        }
    }

    public void logout(YIMEventCallback.OperationCallback callback) {
        if (userId == null) {
            callback.onFailed(ERROR_NOT_LOGIN);
            return;
        }
        userId = null;
        rooms.clear();
        callback.onSuccess();
    }

    public void setUserInfo(YIMExtraUserInfo info) {
        userInfos.put(info.getUserID(), info);
    }

    public void getUserInfo(String user, YIMEventCallback.ResultCallback<YIMExtraUserInfo> callback) {
        YIMExtraUserInfo info = userInfos.get(user);
        if (info != null) {
            callback.onSuccess(info);
        } else {
            callback.onFailed(ERROR_INVALID_PARAM, null);
        }
    }

    public void joinChatRoom(String roomId, YIMEventCallback.ResultCallback<ChatRoom> callback) {
        int error = loggedInOr(roomId);
        if (error == ERROR_NONE) {
            rooms.add(roomId);
            callback.onSuccess(new ChatRoom(roomId));
        } else {
            callback.onFailed(error, new ChatRoom(roomId));
        }
    }

    public void leaveChatRoom(String roomId, YIMEventCallback.ResultCallback<ChatRoom> callback) {
        if (rooms.remove(roomId)) {
            callback.onSuccess(new ChatRoom(roomId));
        } else {
            callback.onFailed(ERROR_INVALID_PARAM, new ChatRoom(roomId));
        }
    }

    public void leaveAllChatRooms(YIMEventCallback.OperationCallback callback) {
        if (userId == null) {
            callback.onFailed(ERROR_NOT_LOGIN);
            return;
        }
        rooms.clear();
        callback.onSuccess();
    }

    /**
     * The language is only stored here. Every recording's text is an empty string whatever
     * recognizeText says, while the real client can turn recorded speech into text.
     */
    public void setSpeechRecognizeLanguage(int language) {
        this.language = language;
    }

    public MessageSendStatus startRecordAudioMessage(String recvID, int chatType, String extraText, boolean recognizeText, boolean onlyRecognizeText) {
        return startRecording(recognizeText);
    }

    public void cancleAudioMessage() {
        recordingId = 0;
    }

    public void stopAndSendAudioMessage(YIMEventCallback.AudioMsgEventCallback callback) {
        SpeechMessageInfo recorded = stopRecording();
        if (recorded == null) {
            callback.onSendAudioMessageStatus(ERROR_NOT_RECORDING, null);
            return;
        }
        // no receiver can be reached: the message is "sent" to the local cache only
        callback.onStartSendAudioMessage(recorded.getRequestID(), ERROR_NONE, recorded.getText(), recorded.getLocalPath(), recorded.getDuration());
        callback.onSendAudioMessageStatus(ERROR_NONE, new SendVoiceMsgInfo(recorded.getRequestID(), recorded.getLocalPath(), recorded.getDuration()));
    }

    public MessageSendStatus startAudioSpeech(boolean recognizeText) {
        return startRecording(recognizeText);
    }

    public void stopAudioSpeech(YIMEventCallback.SpeechEventCallback callback) {
        SpeechMessageInfo recorded = stopRecording();
        callback.onStopAudioSpeechStatus(recorded == null ? ERROR_NOT_RECORDING : ERROR_NONE, recorded);
    }

    /**
     * The copy runs on the caller's thread, and the callback fires before this method returns.
     */
    public void downloadFileByUrl(String url, String savePath, YIMEventCallback.DownloadByUrlCallback callback) {
        callback.onDownloadByUrl(copy(url, savePath) ? ERROR_NONE : ERROR_FILE, url, savePath);
    }

    public void downloadAudioMessage(long messageID, String savePath, YIMEventCallback.DownloadFileCallback callback) {
        // no message ever arrives from a server, so no message id is known
        callback.onDownload(ERROR_INVALID_PARAM, null, savePath);
    }

    /**
     * In this stub, playback only remembers the path of an existing file and no sound is played,
     * unlike the real client, which plays the recording.
     */
    public void startPlayAudio(String path, YIMEventCallback.ResultCallback<String> callback) {
        if (path != null && new File(path).isFile()) {
            playing = path;
            callback.onSuccess(path);
        } else {
            callback.onFailed(ERROR_FILE, path);
        }
    }

    public void stopPlayAudio() {
        playing = null;
    }

    /**
     * The volume is only stored, because nothing in this stub produces sound.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Blocking only updates the local set; with no other members in any room, no one's voice is
     * actually held back here.
     */
    public void blockUser(String user, boolean block, YIMEventCallback.ResultCallback<BlockUserInfo> callback) {
        int error = loggedInOr(user);
        if (error != ERROR_NONE) {
            callback.onFailed(error, new BlockUserInfo(user, block));
            return;
        }
        if (block) {
            blocked.add(user);
        } else {
            blocked.remove(user);
        }
        callback.onSuccess(new BlockUserInfo(user, block));
    }

    private int loggedInOr(String id) {
        if (userId == null) {
            return ERROR_NOT_LOGIN;
        }
        return id == null || id.isEmpty() ? ERROR_INVALID_PARAM : ERROR_NONE;
    }

    private MessageSendStatus startRecording(boolean recognizeText) {
        if (userId == null) {
            return new MessageSendStatus(ERROR_NOT_LOGIN, 0);
        }
        recordingId = nextRequestId++;
        recordingStart = System.currentTimeMillis();
        return new MessageSendStatus(ERROR_NONE, recordingId);
    }

    /** Ends the recording: no microphone here, so the file holds the time spoken, in milliseconds. */
    private SpeechMessageInfo stopRecording() {
        if (recordingId == 0) {
            return null;
        }
        long id = recordingId;
        recordingId = 0;
        long millis = System.currentTimeMillis() - recordingStart;
        File file = new File(getAudioCachePath(), id + ".amr");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(Long.toString(millis).getBytes());
        } catch (IOException e) {
            return null;
        }
        String uri = file.toURI().toString();
        return new SpeechMessageInfo(id, file.getAbsolutePath(), uri, (int) (millis / 1000), "");
    }

    private static boolean copy(String url, String savePath) {
        if (url == null || url.isEmpty() || savePath == null || savePath.isEmpty()) {
            return false;
        }
        File target = new File(savePath);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }
}
