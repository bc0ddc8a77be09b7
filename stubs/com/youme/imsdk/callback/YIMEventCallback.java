// Stand-in for the YouMe IM SDK's callbacks (com.youme.imsdk.callback): the results and notices the IM client hands back.
package com.youme.imsdk.callback;

import com.youme.imsdk.YIMClient;
import com.youme.imsdk.YIMMessage;
import com.youme.imsdk.internal.SendVoiceMsgInfo;
import com.youme.imsdk.internal.SpeechMessageInfo;
import com.youme.imsdk.internal.UserChatRoom;

public class YIMEventCallback {
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onFailed(int errorcode, T result);
    }

    public interface OperationCallback {
        void onSuccess();

        void onFailed(int errorcode);
    }

    public interface ReconnectCallback {
        void onStartReconnect();

        void onRecvReconnectResult(int result);
    }

    public interface UserJoinLeaveChannelCallback {
        void joinLeaveNotify(YIMClient.ChannelEventType type, UserChatRoom room);
    }

    public interface MessageEventCallback {
        void onRecvNewMessage(int chatType, String targetID);

        void onRecvMessage(YIMMessage message);

        void onGetRecognizeSpeechText(int errorcode, long messageID, String text);

        void onRecordVolume(float volume);
    }

    public interface AutoDownloadVoiceCallback {
        void onAutoDownload(int errorcode, YIMMessage message, String savePath);
    }

    public interface AudioMsgEventCallback {
        void onStartSendAudioMessage(long requestID, int errorcode, String text, String localPath, int audioTime);

        void onSendAudioMessageStatus(int errorcode, SendVoiceMsgInfo info);
    }

    public interface SpeechEventCallback {
        void onStopAudioSpeechStatus(int errorcode, SpeechMessageInfo info);
    }

    public interface DownloadByUrlCallback {
        void onDownloadByUrl(int errorcode, String fromUrl, String savePath);
    }

    public interface DownloadFileCallback {
        void onDownload(int errorcode, YIMMessage message, String savePath);
    }
}
