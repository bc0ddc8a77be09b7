// Stand-in for the YouMe voice SDK's member change (com.youme.voiceengine): a user who joined or left a channel.
package com.youme.voiceengine;

public class MemberChange {
    public String userID;
    public boolean isJoin;

    public MemberChange(String userID, boolean isJoin) {
        this.userID = userID;
        this.isJoin = isJoin;
    }
}
