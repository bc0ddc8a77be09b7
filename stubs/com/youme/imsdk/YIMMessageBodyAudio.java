// Stand-in for the YouMe IM SDK's voice message body (com.youme.imsdk): the recording's length, local path and recognized text.
package com.youme.imsdk;

public class YIMMessageBodyAudio {
    private final int audioTime;
    private final String param;
    private final String text;

    public YIMMessageBodyAudio(int audioTime, String param, String text) {
        this.audioTime = audioTime;
        this.param = param;
        this.text = text;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public String getParam() {
        return param;
    }

    public String getText() {
        return text;
    }
}
