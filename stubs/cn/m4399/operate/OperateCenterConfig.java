// Stand-in for the 4399 operate SDK's settings (outside channel SDK): the values the game passes, kept as given.
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {
    public enum PopLogoStyle {POPLOGOSTYLE_ONE, POPLOGOSTYLE_TWO}

    public enum PopWinPosition {POS_LEFT, POS_RIGHT}

    final String gameKey;
    final boolean debug;
    final int orientation;

    private OperateCenterConfig(Builder builder) {
        gameKey = builder.gameKey;
        debug = builder.debug;
        orientation = builder.orientation;
    }

    public static class Builder {
        private String gameKey;
        private boolean debug;
        private int orientation;

        public Builder(Context context) {
        }

        public Builder setGameKey(String gameKey) {
            this.gameKey = gameKey;
            return this;
        }

        public Builder setDebugEnabled(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * This setter and the two below ignore their argument in this stub, so excess payment and
         * the floating logo's style and position are not applied.
         */
        public Builder setSupportExcess(boolean supportExcess) {
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            return this;
        }

        public OperateCenterConfig build() {
            return new OperateCenterConfig(this);
        }
    }
}
