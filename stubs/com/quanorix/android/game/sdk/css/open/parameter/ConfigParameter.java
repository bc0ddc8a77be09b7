// Stand-in for the customer-service SDK's configuration (outside SDK).
package com.quanorix.android.game.sdk.css.open.parameter;

public class ConfigParameter {
    public final String accessToken;
    public final String appId;
    public final String appKey;
    public final String platformId;
    public final String roleId;
    public final String roleName;
    public final int serverId;
    public final boolean useOwnUi;

    private ConfigParameter(Builder builder) {
        accessToken = builder.accessToken;
        appId = builder.appId;
        appKey = builder.appKey;
        platformId = builder.platformId;
        roleId = builder.roleId;
        roleName = builder.roleName;
        serverId = builder.serverId;
        useOwnUi = builder.useOwnUi;
    }

    public static class Builder {
        private String accessToken;
        private String appId;
        private String appKey;
        private String platformId;
        private String roleId;
        private String roleName;
        private int serverId;
        private boolean useOwnUi;

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setPlatformId(String platformId) {
            this.platformId = platformId;
            return this;
        }

        public Builder setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder setServerId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder useJKCssUI(boolean useOwnUi) {
            this.useOwnUi = useOwnUi;
            return this;
        }

        public ConfigParameter build() {
            return new ConfigParameter(this);
        }
    }
}
