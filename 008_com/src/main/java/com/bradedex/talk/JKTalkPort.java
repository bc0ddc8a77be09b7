/*
 * Bridges callers that pass plain or JSON strings to an instant-messaging client and a real-time
 * voice engine. Each command is parsed into an SDK call. Asynchronous results come back as a
 * JSONObject with an "eventName" and are passed to JKAsynTalk.callbackByMethodName, or
 * callbackByMethodNameNow, with the className target. One shared instance from getInstance holds
 * that target and the talkId of the joined voice channel. init must run first: it starts both SDKs
 * on JKAsynTalk.m_context, registers the messaging listeners and makes this object the voice
 * engine's callback receiver, so onEvent and onMemberChange receive channel events.
 * startAudioSpeech and stopAudioSpeech pass the microphone between the two SDKs.
 */
package com.bradedex.talk;

import android.util.Log;

import com.bradedex.sdk.JKDelegateManager;
import com.bradedex.sdk.JKPortBase;
import com.youme.imsdk.YIMClient;
import com.youme.imsdk.YIMExtraUserInfo;
import com.youme.imsdk.YIMMessage;
import com.youme.imsdk.YIMMessageBodyAudio;
import com.youme.imsdk.callback.YIMEventCallback;
import com.youme.imsdk.internal.BlockUserInfo;
import com.youme.imsdk.internal.ChatRoom;
import com.youme.imsdk.internal.SendVoiceMsgInfo;
import com.youme.imsdk.internal.SpeechMessageInfo;
import com.youme.imsdk.internal.UserChatRoom;
import com.youme.voiceengine.MemberChange;
import com.youme.voiceengine.YouMeCallBackInterface;
import com.youme.voiceengine.api;
import com.youme.voiceengine.mgr.YouMeManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives voice engine callbacks through YouMeCallBackInterface once init has registered it with
 * api.SetCallback. It also wraps the messaging client's request methods.
 */
public class JKTalkPort implements YouMeCallBackInterface {

    /**
     * Shared instance, created on the first getInstance call and returned by every later call.
     */
    public static JKTalkPort instance = null;
    /**
     * Target passed as the first argument of every JKAsynTalk callback. It is set only inside
     * getInstance, so an instance made any other way keeps the empty string.
     */
    private String className = "";
    /**
     * Gates SDKLog. It starts true and nothing here changes it, so every SDKLog call writes to the
     * verbose log.
     */
    private boolean deBug = true;
    /**
     * User id passed to the last joinChannelSingleMode call. onEvent reports it as the "param" of
     * volume-level events (type 22).
     */
    private String talkId = "";

    /**
     * Creates the instance on the first call and sets its callback target to the slash-separated
     * JKAsynTalk path; later calls return the same object.
     */
    public static JKTalkPort getInstance() {
        if (instance == null) {
            instance = new JKTalkPort();
            instance.className = "com/bradedex/talk/JKAsynTalk";
        }
        return instance;
    }

    /**
     * Returns the string value of key. It returns "" when the key is absent or when getString
     * throws, so callers cannot tell a missing key from a failed read.
     */
    private String getJsonString(JSONObject message, String key) {
        if(message.has(key)) {
            try {
                return message.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns the value of key parsed as an int, or defValue when it is missing or not numeric.
     */
    private int getJsonInt(JSONObject message, String key, int defValue) {
        // Example: "level":"12" gives 12. A missing key reaches parseInt as "", which throws
        // NumberFormatException, so defValue is returned.
        try {
            return Integer.parseInt(getJsonString(message, key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Writes message at verbose level under the tag "JKTalkPort " (with a trailing space), only
     * while deBug is true.
     */
    private void SDKLog(String message){
        if(deBug){
            Log.v("JKTalkPort ", message);
        }
    }

    /**
     * The message argument is not read. Both SDKs are initialized with the same key pair, and the
     * voice engine also receives the region string "cn".
     */
    public void init(String message){

        SDKLog("talk init");
        JKPortBase.setInitState();

        // The voice manager is initialized with the shared context before either client is set up.
        YouMeManager.Init(JKAsynTalk.m_context);

        String appkey = "YOUR_APP_KEY";
        String appSecrectKey = "YOUR_APP_SECRET";

        YIMClient.getInstance().init(JKAsynTalk.m_context, appkey, appSecrectKey, 0);

        // Registers this object before api.init, so that init and all later voice events reach
        // onEvent and onMemberChange.
        api.SetCallback(this);
        api.init(appkey, appSecrectKey, 0, "cn");

        // 清除语音缓存目录
        YIMClient.getInstance().clearAudioCachePath();

        // 设置SDK委托
        JKDelegateManager.getInstance().addDelegate(new JKTalkDelegate());

        // 注册重连回调
        YIMClient.getInstance().registerReconnectCallback(new YIMEventCallback.ReconnectCallback() {
            // This field is created once per registration and is not used by either reconnect
            // method.
            JSONObject loginMessage = new JSONObject();

            @Override
            public void onStartReconnect() {
                // 开始重连通知
            }

            @Override
            public void onRecvReconnectResult(int errorcode) {
                // 重连结果通知
            }
        });

        // Channel join and leave notifications are accepted and ignored.
        YIMClient.getInstance().registerUserJoinLeaveCallback(new YIMEventCallback.UserJoinLeaveChannelCallback() {

            @Override
            public void joinLeaveNotify(YIMClient.ChannelEventType channelEventType, UserChatRoom userChatRoom) {

            }
        });

        // 注册消息接收回调
        YIMClient.getInstance().registerMsgEventCallback(new YIMEventCallback.MessageEventCallback() {
            @Override
            public void onRecvNewMessage(int flag, String senderID) {
            }

            @Override
            public void onRecvMessage(YIMMessage vMsg) {
                // senderID is overwritten on the next line with the receive id, and none of these
                // locals is forwarded or stored.
                String senderID = vMsg.getSenderID();

                senderID = vMsg.getReceiveID();
                int chatType = vMsg.getChatType();
                long nMsgID = vMsg.getMessageID();
                // For voice messages, the body is cast to the audio type to read duration, local
                // path and recognized text. These values stay local to this block.
                if (vMsg.getMessageType() == 5) { //如果消息类型是语音消息
                    YIMMessageBodyAudio obj = (YIMMessageBodyAudio) vMsg.getMessageBody();

                    int duration = obj.getAudioTime();
                    String localPath = obj.getParam();
                    String text = obj.getText();
                }
            }

            @Override
            public void onGetRecognizeSpeechText(int errorcode, long messageID, String text) {

            }

            @Override
            public void onRecordVolume(float currentVolume) {
            }
        });

        // Auto-download results are accepted and ignored.
        YIMClient.getInstance().registerAutoDownloadCallback(new YIMEventCallback.AutoDownloadVoiceCallback() {
            @Override
            public void onAutoDownload(int errorcode, YIMMessage audioMsg, String downloadURL) {

            }
        });
    }

    /**
     * Logs in with userId as both the id and the second credential, and an empty third argument.
     * The outcome is reported under method name "login".
     */
    public void login(final String userId){
        SDKLog("talk login");
        YIMClient.getInstance().login(userId, userId, "", new YIMEventCallback.ResultCallback<String>() {
            // One JSON object per login call, shared by both result methods; only one of them adds
            // fields to it.
            JSONObject loginMessage = new JSONObject();

            @Override
            public void onSuccess(String userID) {
                // On success the caller receives "success" plus the client's audio cache directory
                // as "savePath", for use as a save location in later downloads.
                SDKLog("talk login success:"+ YIMClient.getInstance().getAudioCachePath());
                try {
                    loginMessage.put("eventName","success");
                    loginMessage.put("savePath",YIMClient.getInstance().getAudioCachePath());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JKAsynTalk.callbackByMethodName(className,"login",loginMessage);
            }

            @Override
            public void onFailed(int errorcode, String userID) {
                // On failure only eventName "fail" is sent. The errorcode appears only in the log.
                SDKLog("talk login fail:"+ errorcode);
                try {
                    loginMessage.put("eventName","fail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JKAsynTalk.callbackByMethodName(className,"login",loginMessage);
            }
        });

    }

    public void logout(){
        // Logout results are ignored in both cases.
        YIMClient.getInstance().logout(new YIMEventCallback.OperationCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int errorcode) {
            }
        });
    }

    /**
     * 设置用户信息
     *
     */
    public void setUseInfo(String message){
        // Defaults apply when a key is missing: strings stay "" and levels stay 0. If the message
        // is not valid JSON, all defaults remain and the user info is still sent.
        String gameRoleID = "";
        String serverId = "";
        String serverName = "";
        int iVipLevel = 0;
        int iUserLevel = 0;
        String strUserExt = "";
        String userID = "";
        try {
            JSONObject object = new JSONObject(message);
            // The "roleName" key supplies the value held in gameRoleID.
            gameRoleID = getJsonString(object,"roleName");
            serverId = getJsonString(object,"serverId");
            serverName = getJsonString(object,"serverName");
            // level and vipLevel keep their default of 0 when missing or not numeric.
            iUserLevel = getJsonInt(object,"level",iUserLevel) ;
            iVipLevel = getJsonInt(object,"vipLevel",iVipLevel);
            strUserExt = getJsonString(object,"extra");
            userID = getJsonString(object,"userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Blank strings fill the constructor slots this method has no data for. The value order
        // follows the constructor: role, server id, two blanks, level, VIP level, server name, two
        // blanks, extra.
        YIMExtraUserInfo cSetUserInfo = new YIMExtraUserInfo(gameRoleID, serverId, "", "", iUserLevel, iVipLevel, serverName, "", "", strUserExt);
        cSetUserInfo.setUserID(userID);

        YIMClient.getInstance().setUserInfo(cSetUserInfo);
    }

    /**
     * 获取用户信息
     *
     */
    public void getUseInfo(String userId){
        // The returned user info and any error are not forwarded to callers.
        YIMClient.getInstance().getUserInfo(userId, new YIMEventCallback.ResultCallback<YIMExtraUserInfo>() {
            @Override
            public void onSuccess(YIMExtraUserInfo yimUserInfo) {
            }

            @Override
            public void onFailed(int errorcode, YIMExtraUserInfo arg1) {
            }
        });
    }

    public void joinChatRoom(String roomId) {
        // Join results for the chat room are not reported back.
        YIMClient.getInstance().joinChatRoom(roomId, new YIMEventCallback.ResultCallback<ChatRoom>() {
            @Override
            public void onSuccess(ChatRoom chatRoom) {
            }

            @Override
            public void onFailed(int errorcode, ChatRoom chatRoom) {
            }
        });
    }

    /**
     * 离开某个聊天室
     *
     */
    public void leaveChatRoom(String roomId){
        // Leave results are ignored.
        YIMClient.getInstance().leaveChatRoom(roomId, new YIMEventCallback.ResultCallback<ChatRoom>() {
            @Override
            public void onSuccess(ChatRoom chatRoom) {
            }

            @Override
            public void onFailed(int errorcode, ChatRoom chatRoom) {
            }
        });
    }

    /**
     * The message argument is not read, and the result is ignored.
     */
    public void leaveAllChatRooms(String message){
        YIMClient.getInstance().leaveAllChatRooms(new YIMEventCallback.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int errorcode) {
            }
        });
    }

    /**
     * 设置语音识别的语言
     */
    public void setSpeechRecognizeLanguage(String language){
        // language must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException to the caller.
        YIMClient.getInstance().setSpeechRecognizeLanguage(Integer.parseInt(language));
    }

    /**
     * 录制语音消息的接口：调用此接口后，SDK会录音
     *
     */
    public void startRecordAudioMessage(String message){
        // recvID and extraText default to "" and both flags default to false. The chatType default
        // of 2 is used only when the message is not valid JSON.
        String recvID = "";
        int chatType = 2;
        String extraText = "";
        boolean bRecognizeText = false;
        boolean bIsOpenOnlyRecognizeText = false;

        try{
            JSONObject object = new JSONObject(message);
            recvID = getJsonString(object,"recvId");
            // "chatType" must be present and numeric. A missing key gives "", and parseInt then
            // throws NumberFormatException, which the JSONException handler below does not catch.
            chatType = Integer.parseInt(getJsonString(object,"chatType"));
            extraText = getJsonString(object,"extraText");
            // Only the exact string "1" turns each flag on; "true", "yes" or a number 1 stored as
            // a non-string all leave it false unless getString renders it as "1".
            if(getJsonString(object, "recognizeText").equals("1")){
                bRecognizeText = true;
            }
            if(getJsonString(object, "isOpenOnlyRecognizeText").equals("1")){
                bIsOpenOnlyRecognizeText = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Recording starts here; the message is sent or dropped later by stopAndSendAudioMessage
        // or cancleAudioMessage.
        YIMClient.getInstance().startRecordAudioMessage(recvID, chatType, extraText, bRecognizeText, bIsOpenOnlyRecognizeText);
    }

    /**
     * 让SDK放弃发送本次语音信息
     *
     */
    public void cancleAudioMessage(){
        // Discards the recording started by startRecordAudioMessage without sending it.
        YIMClient.getInstance().cancleAudioMessage();
    }

    /**
     * 让SDK停止录音并发送语音消息
     *
     */
    public void stopAndSendAudioMessage(){
        // Stops the recording and sends it. Both the start-of-send and status callbacks are
        // ignored, so callers get no result.
        YIMClient.getInstance().stopAndSendAudioMessage(new YIMEventCallback.AudioMsgEventCallback() {
            @Override
            public void onStartSendAudioMessage(long requestID, int errorcode, String audioMessageText, String downloadURL, int audioTime) {
                // 开始发送语音消息的回调
            }

            @Override
            public void onSendAudioMessageStatus(int errorcode, SendVoiceMsgInfo sendVoiceMsgInfo) {
                // 发送状态的回调
            }
        });
    }

    /**
     * 开始录制语音：先释放麦克风，再让SDK开始录音，返回错误码
     * message 为 "true" 时同时识别文字
     */
    public String startAudioSpeech(String message){
        // message must not be null, since equals is called on it. Only the exact string "true"
        // turns on text recognition.
        SDKLog("talk startAudioSpeech");
        boolean bRecognizeText = false;
        if (message.equals("true")){
            bRecognizeText = true;
        }

        // The voice engine releases the microphone first so the messaging client can record.
        // stopAudioSpeech calls resumeMicSync to give it back, so the two calls are meant to be
        // paired.
        api.releaseMicSync();
        YIMClient.MessageSendStatus  sSendResult =  YIMClient.getInstance().startAudioSpeech(bRecognizeText);
        SDKLog("talk startAudioSpeech:"+ sSendResult.getErrorCode());
        // The status's error code is returned as a decimal string, for example "0".
        return ""+sSendResult.getErrorCode();
    }

    /**
     * 结束录制语音：恢复麦克风，结果通过 stopAudioSpeech 回调返回
     */
    public void stopAudioSpeech(){
        SDKLog("talk stopAudioSpeech");
        // Gives the microphone back to the voice engine before stopping the recording, reversing
        // the release in startAudioSpeech.
        api.resumeMicSync();
        YIMClient.getInstance().stopAudioSpeech(new YIMEventCallback.SpeechEventCallback() {
            @Override
            public void onStopAudioSpeechStatus(int errorcode, SpeechMessageInfo InSpeechMessageInfo) {
                JSONObject speechMessage = new JSONObject();
                // Only errorcode 0 counts as success. Any other code sends a message with
                // eventName "fail" and no other fields.
                if(errorcode == 0) {
                    SDKLog("talk stopAudioSpeech:" + InSpeechMessageInfo.getLocalPath() + "---" + InSpeechMessageInfo.getRequestID());
                    try{
                        speechMessage.put("eventName","success");
                        // The success message carries the upload URL, duration, local file path,
                        // request id as "messageId", and recognized text, all reported under
                        // "stopAudioSpeech".
                        speechMessage.put("url",InSpeechMessageInfo.getDownloadURL());
                        speechMessage.put("time",InSpeechMessageInfo.getDuration());
                        speechMessage.put("path",InSpeechMessageInfo.getLocalPath());
                        speechMessage.put("messageId",InSpeechMessageInfo.getRequestID());
                        speechMessage.put("text",InSpeechMessageInfo.getText());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JKAsynTalk.callbackByMethodName(className,"stopAudioSpeech",speechMessage);
                }else {
                    SDKLog("talk stopAudioSpeech fail");
                    try{
                        speechMessage.put("eventName","fail");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JKAsynTalk.callbackByMethodName(className,"stopAudioSpeech",speechMessage);
                }
            }

        });
    }

    /**
     * 根据下载语音消息URL，下载对应的语音文件
     */
    public void downloadFileByUrl(String message){
        // If the message is not valid JSON, both values stay "" and the download is still
        // requested with them.
        String downloadUrl = "";
        String savePath = "";
        try {
            JSONObject object = new JSONObject(message);
            downloadUrl = getJsonString(object,"url");
            savePath = getJsonString(object,"savePath");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKLog("talk onDownloadByUrl:" + downloadUrl);
        SDKLog("talk onDownloadByUrl2:" + savePath);

        YIMClient.getInstance().downloadFileByUrl(downloadUrl, savePath, new YIMEventCallback.DownloadByUrlCallback() {
            // The callback's savePath parameter hides the local savePath, so playback uses the
            // path the client reports.
            @Override
            public void onDownloadByUrl(int identify, String paramer1, String savePath) {
                //下载成功后直接播放该语音文件，失败则回调 startPlayAudio
                JSONObject speechMessage = new JSONObject();
                SDKLog("talk onDownloadByUrl:" + identify);
                // identify 0 means the download succeeded, and the file is played at once through
                // startPlayAudio, which reports its own result under "login". Any other value
                // sends "fail" under "startPlayAudio".
                if(identify == 0 ){
                    startPlayAudio(savePath);
                }else {
                    try{
                        speechMessage.put("eventName","fail");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JKAsynTalk.callbackByMethodName(className,"startPlayAudio",speechMessage);
                }
            }
        });
    }

    /**
     * 根据消息ID下载接口
     */
    public void downloadAudioMessage(String message){
        // "0" survives only when the message is not valid JSON. A parsed message without
        // "messageId" yields "", and parseLong then throws NumberFormatException.
        String messageID = "0";
        String strSavePath = "";

        try {
            JSONObject object = new JSONObject(message);
            messageID = getJsonString(object,"messageId");
            strSavePath = getJsonString(object,"savePath");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long mMsgId = Long.parseLong(messageID);

        // The download result is ignored, so callers get no notice that it finished.
        YIMClient.getInstance().downloadAudioMessage(mMsgId, strSavePath, new YIMEventCallback.DownloadFileCallback() {
            @Override
            public void onDownload(int identify, YIMMessage yimMessageBase, String savePath) {
            }
        });
    }

    /**
     * 设置播放语音的接口：调用此接口后，SDK会播放指定路径的语音文件
     *
     */
    public void startPlayAudio(String path){
        // Plays the file at path. Success and failure are both reported under method name "login",
        // as eventName "playAudioSuccess" or "playAudioFail".
        YIMClient.getInstance().startPlayAudio(path, new YIMEventCallback.ResultCallback<String>() {
            // Created once per playback request and shared by the two result methods.
            JSONObject speechMessage = new JSONObject();
            @Override
            public void onSuccess(String s) {
                try{
                    speechMessage.put("eventName","playAudioSuccess");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JKAsynTalk.callbackByMethodName(className,"login",speechMessage);
            }

            @Override
            public void onFailed(int i, String s) {
                try{
                    speechMessage.put("eventName","playAudioFail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JKAsynTalk.callbackByMethodName(className,"login",speechMessage);
            }
        });
    }

    /**
     * 让SDK停止播放语音
     *
     */
    public void stopPlayAudio(){
        // Stops whatever playback startPlayAudio began.
        YIMClient.getInstance().stopPlayAudio();
    }

    /**
     * 设置播放语音的音量
     *
     */
    public void setVolume(String volume){
        // volume must parse as a float, for example "0.5"; otherwise parseFloat throws
        // NumberFormatException.
        YIMClient.getInstance().setVolume(Float.parseFloat(volume));
    }

    /**
     * 设置屏蔽某人语音：block 为 "1" 时屏蔽，否则取消屏蔽
     *
     */
    public void blockUser(String message){
        // A missing or non-"1" block value unblocks the user, so omitting "block" clears a block.
        String userID = "";
        boolean block = false;
        try {
            JSONObject object  = new JSONObject(message);
            userID = getJsonString(object,"userId");
            if(getJsonString(object,"block").equals("1")){
                block = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The block result is ignored in both cases.
        YIMClient.getInstance().blockUser(userID, block, new YIMEventCallback.ResultCallback<BlockUserInfo>() {
            @Override
            public void onSuccess(BlockUserInfo blockUserInfo) {
            }

            @Override
            public void onFailed(int i, BlockUserInfo blockUserInfo) {
            }
        });
    }


    @Override
    public void onBroadcast(int iBroadcastType, String strChannel, String strParam1, String strParam2, String strContent) {

    }

    @Override
    public void onRequestRestAPI(int iRequestID, int iErrorCode, String strQuery, String strResult) {

    }

    @Override
    public void onEvent(int iEventType, int iErrorCode, String strChannel, Object _param) {
        // _param is converted with toString for logging and for the "param" field below, so every
        // event is expected to carry a non-null parameter.
        SDKLog("talk OnEvent:event " + iEventType + ",error " + iErrorCode + ",channel " + strChannel + ",param_" + _param.toString());

        // Speaking events are forwarded to callers under "login" as eventName "roomEvent".
        // Start-speaking (20) and stop-speaking (21) keep their codes. Another user's microphone
        // closing (17) is reported as 21, so callers treat it as that user stopping speaking.
        if (iEventType == 20 || iEventType == 21 || iEventType == 17){
            JSONObject talkMessage = new JSONObject();
            try {
                talkMessage.put("eventName","roomEvent");
                talkMessage.put("errorCode",iErrorCode);
                int _type = iEventType;
                if (iEventType == 17){
                    _type = 21;
                }
                SDKLog("TTTTTTTTTTTTonEvent:"+iEventType+"---"+_param.toString());
                talkMessage.put("eventType",""+_type);
                talkMessage.put("param",_param.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Unlike most results here, room events use the callbackByMethodNameNow variant.
            JKAsynTalk.callbackByMethodNameNow(className,"login",talkMessage);
        }
        // Type 22 carries this user's own volume level in iErrorCode. A level above 3 is reported
        // as speaking ("20") and anything else as stopped ("21"). For example, level 5 gives "20"
        // and level 3 gives "21". The param is talkId, not _param.
        if (iEventType == 22){
            JSONObject talkMessage = new JSONObject();
            try {
                talkMessage.put("eventName","roomEvent");
                talkMessage.put("errorCode",iErrorCode);
                String _eventType = "21";
                if (iErrorCode > 3){
                    _eventType = "20";
                }
                talkMessage.put("eventType",_eventType);
                talkMessage.put("param",talkId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JKAsynTalk.callbackByMethodNameNow(className,"login",talkMessage);
        }
        // The switch below also runs for types 17, 20, 21 and 22 after the forwarding above, and
        // adds only logging for them.
        switch (iEventType) {
            case 0:
                SDKLog("Talk 初始化成功");

                break;
            case 1:
                SDKLog("Talk 初始化失败");

                break;
            case 2:
            {
                SDKLog("Talk 进入频道成功，频道：" + strChannel + " 用户id:" + _param);

                // On entering a channel, the engine is set to release the microphone while muted
                // and to send automatic status. VAD and microphone-level callbacks are turned on,
                // and the level callbacks feed the type 22 events handled above.
                api.setReleaseMicWhenMute(true);

                //开启VAD回调
                api.setVadCallbackEnabled(true);

                //开启自动发送状态
                api.setAutoSendStatus(true);

                //开启麦克风等级回调
                api.setMicLevelCallback(10);

                // Callers learn of the join only through this "joinRoom" message sent under
                // "login". A failed join (type 3) is logged and not forwarded.
                JSONObject talkMessage = new JSONObject();
                try {
                    talkMessage.put("eventName","joinRoom");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JKAsynTalk.callbackByMethodName(className,"login",talkMessage);
                break;
            }

            case 3:
                SDKLog("Talk 进入频道:" + strChannel + "失败,code:" + iErrorCode);

                break;
            case 4:
                SDKLog("Talk 离开单个频道:" + strChannel);

                break;
            case 5:
            {
                SDKLog("Talk 离开所有频道，这个回调channel参数为空字符串");

                // After leaving all channels, VAD callbacks are turned off and the level callback
                // is set back to 0, undoing what type 2 turned on.
                api.setVadCallbackEnabled(false);

                api.setMicLevelCallback(0);
                break;
            }
            case 6:
                SDKLog("Talk 暂停");

                break;
            case 7:
                SDKLog("Talk 恢复");

                break;
            case 10:
                SDKLog("Talk 正在重连");

                break;
            case 11:
                SDKLog("Talk 重连成功");

                break;
            case 12:
                SDKLog("录音启动失败，code：" + iErrorCode);

                break;
            case 13:
                SDKLog("背景音乐播放结束,path：" + _param);

                break;
            case 14:
                SDKLog("背景音乐播放失败,code：" + iErrorCode);

                break;

            case 16:
                SDKLog("其他用户麦克风打开,userid:" + _param);

                break;
            case 17:
                SDKLog("其他用户麦克风关闭,userid:" + _param);

                break;
            case 18:
                SDKLog("其他用户扬声器打开,userid:" + _param);

                break;
            case 19:
                SDKLog("其他用户扬声器关闭,userid:" + _param);

                break;
            case 20:
                SDKLog("开始讲话,userid:" + _param);

                break;
            case 21:
                SDKLog("停止讲话userid:" + _param);

                break;
            case 22:
                SDKLog("我当前讲话的音量级别是,数值：" + iErrorCode);

                break;
            case 23:
                SDKLog("自己的麦克风被其他用户打开，userid：" + _param);

                break;
            case 24:
                SDKLog("自己的麦克风被其他用户关闭，userid：" + _param);

                break;

            case 25:
                SDKLog("自己的扬声器被其他用户打开，userid：" + _param);

                break;
            case 26:
                SDKLog("自己的扬声器被其他用户关闭，userid：" + _param);

                break;

            case 27:
                SDKLog("取消屏蔽某人语音，userid：" + _param);

                break;
            case 28:
                SDKLog("屏蔽某人语音,userid：" + _param);

                break;
            case 62:
                SDKLog("对指定频道设置白名单成功");
                // Type 62 with error -501 is still logged as success, with an extra line noting
                // that some whitelisted users have already left the room.
                if (iErrorCode == -501){
                    SDKLog("设置白名单部分用户异常：已不在房间");
                }
                break;
            case 63:
                SDKLog("对指定频道设置白名单失败");
                break;

        }
    }

    @Override
    public void onMemberChange(String strChannel, MemberChange[] changeArray, boolean _isUpdate) {
        // Member changes are only logged and are not forwarded to callers.
        SDKLog("OnMemberChange:" + strChannel + " member count:" + changeArray.length);
        for (int i = 0; i < changeArray.length; i++) {
            MemberChange member = changeArray[i];
            SDKLog("userid:" + member.userID + " isJoin:" + member.isJoin);
        }
    }

    /**
     * Missing keys leave userID and channelName as "", and the join is still attempted.
     */
    public void joinChannelSingleMode(String message){

        String userID = "";
        String channelName = "";
        try{
            JSONObject object = new JSONObject(message);
            userID = getJsonString(object,"userId");

            channelName = getJsonString(object,"roomId");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stores the joining user id so later volume events (type 22) can name the speaker.
        talkId = userID;
        api.joinChannelSingleMode(userID, channelName, 1, false);

    }
    public void leaveChannelAll(String message){
        // The message argument is not read. The engine reports completion as event type 5, which
        // turns the level callbacks off.
        api.leaveChannelAll();
    }
    /**
     * 设置扬声器静音：传入 "true" 时静音
     *
     */
    public void setSpeakerMute(String bOn){
        // Only the exact string "true" mutes, and any other value unmutes. bOn must not be null.
        boolean bOpen = false;
        if(bOn.equals("true")){
            bOpen = true;
        }
        api.setSpeakerMute(bOpen);
    }
    /**
     * 查询扬声器静音状态（结果未使用）
     *
     */
    public void getSpeakerMute(String message){
        // The message argument is not read.
        api.getSpeakerMute();
    }
    /**
     * 设置麦克风静音：传入 "true" 时静音
     *
     */
    public void setMicrophoneMute(String bOn){
        // Same rule as setSpeakerMute: only "true" mutes the microphone, and bOn must be non-null.
        boolean bOpen = false;
        if(bOn.equals("true")){
            bOpen = true;
        }
        api.setMicrophoneMute(bOpen);
    }
    /**
     * 查询麦克风静音状态（结果未使用）
     *
     */
    public void getMicrophoneMute(String message){
        // The message argument is not read.
        api.getMicrophoneMute();
    }
}
