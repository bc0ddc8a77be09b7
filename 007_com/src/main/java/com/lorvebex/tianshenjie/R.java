package com.lorvebex.tianshenjie;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int app_banner = 2131034119;
        private drawable() {}
    }

    public static final class mipmap {
        public static final int app_icon = 2131296256;
        public static final int app_icon_round = 2131296257;
        public static final int ic_launcher_background = 2131296258;
        public static final int ic_launcher_foreground = 2131296259;
        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131361809;
        public static final int game_view_content_description = 2131361829;
        private string() {}
    }

    public static final class style {
        public static final int BaseUnityTheme = 2131427328;
        public static final int UnityThemeSelector = 2131427343;
        public static final int UnityThemeSelector_Translucent = 2131427344;
        private style() {}
    }
}
