// Stand-in for the YouMe IM SDK's chat room (com.youme.imsdk.internal): the room an operation was about.
package com.youme.imsdk.internal;

public class ChatRoom {
    public final String groupId;

    public ChatRoom(String groupId) {
        this.groupId = groupId;
    }
}
