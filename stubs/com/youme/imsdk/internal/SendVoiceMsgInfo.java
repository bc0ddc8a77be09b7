// Stand-in for the YouMe IM SDK's sent voice message (com.youme.imsdk.internal): the request and the recording it sent.
package com.youme.imsdk.internal;

public class SendVoiceMsgInfo {
    public final long requestID;
    public final String localPath;
    public final int duration;

    public SendVoiceMsgInfo(long requestID, String localPath, int duration) {
        this.requestID = requestID;
        this.localPath = localPath;
        this.duration = duration;
    }
}
