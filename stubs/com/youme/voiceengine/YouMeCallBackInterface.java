// Stand-in for the YouMe voice SDK's callback interface (com.youme.voiceengine): the events of the voice channel.
package com.youme.voiceengine;

public interface YouMeCallBackInterface {
    void onEvent(int eventType, int errorCode, String channel, Object param);

    void onRequestRestAPI(int requestId, int errorCode, String query, String result);

    void onMemberChange(String channel, MemberChange[] changes, boolean isUpdate);

    void onBroadcast(int type, String channel, String param1, String param2, String content);
}
