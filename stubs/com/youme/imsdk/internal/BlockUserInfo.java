// Stand-in for the YouMe IM SDK's block result (com.youme.imsdk.internal): whose voice is blocked or let through.
package com.youme.imsdk.internal;

public class BlockUserInfo {
    public final String userID;
    public final boolean block;

    public BlockUserInfo(String userID, boolean block) {
        this.userID = userID;
        this.block = block;
    }
}
