package com.bradedex.ninjarunning;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int agereminder_btn =  0x7f060054;
        public static final int agereminder_plate =  0x7f060055;
        public static final int agereminder_title =  0x7f060056;
        public static final int app_banner =  0x7f060057;
        public static final int loading_age =  0x7f0600e7;
        public static final int loading_bg_01 =  0x7f0600e8;
        public static final int loading_bg_03 =  0x7f0600e9;
        public static final int loading_jindu_01 =  0x7f0600ea;
        public static final int loading_jindu_02 =  0x7f0600eb;
    }

    public static final class id {
        private id() {}

        public static final int age_relat =  0x7f07001f;
        public static final int agetext =  0x7f070020;
        public static final int close_btn =  0x7f070036;
        public static final int container =  0x7f07003a;
        public static final int imageView =  0x7f070057;
        public static final int iv_age =  0x7f07005c;
        public static final int loadContainer =  0x7f07013b;
        public static final int loading =  0x7f07013c;
        public static final int title_tip =  0x7f070183;
        public static final int unityContainer =  0x7f070289;
    }

    public static final class layout {
        private layout() {}

        public static final int loadview =  0x7f090065;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int app_icon =  0x7f0a0000;
        public static final int app_icon_round =  0x7f0a0001;
    }

    public static final class string {
        private string() {}

        public static final int age_tip_content =  0x7f0c0027;
        public static final int app_name =  0x7f0c0029;
        public static final int game_view_content_description =  0x7f0c002b;
    }

    public static final class style {
        private style() {}

        public static final int BaseUnityTheme =  0x7f0d00a1;
        public static final int UnityThemeSelector =  0x7f0d011f;
        public static final int UnityThemeSelector_Translucent =  0x7f0d0120;
    }
}
