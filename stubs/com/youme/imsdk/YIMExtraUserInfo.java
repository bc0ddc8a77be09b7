// Stand-in for the YouMe IM SDK's user profile (com.youme.imsdk): the game role a user plays.
package com.youme.imsdk;

public class YIMExtraUserInfo {
    public final String roleName;
    public final String serverId;
    public final String serverArea;
    public final String location;
    public final int level;
    public final int vipLevel;
    public final String serverName;
    public final String platform;
    public final String avatar;
    public final String extra;
    private String userID = "";

    public YIMExtraUserInfo(String roleName, String serverId, String serverArea, String location, int level,
                            int vipLevel, String serverName, String platform, String avatar, String extra) {
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverArea = serverArea;
        this.location = location;
        this.level = level;
        this.vipLevel = vipLevel;
        this.serverName = serverName;
        this.platform = platform;
        this.avatar = avatar;
        this.extra = extra;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
