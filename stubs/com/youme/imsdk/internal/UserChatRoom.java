// Stand-in for the YouMe IM SDK's room membership (com.youme.imsdk.internal): a user entering or leaving a room.
package com.youme.imsdk.internal;

public class UserChatRoom {
    public final String channelID;
    public final String userID;

    public UserChatRoom(String channelID, String userID) {
        this.channelID = channelID;
        this.userID = userID;
    }
}
