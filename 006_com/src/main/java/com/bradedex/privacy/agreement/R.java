package com.bradedex.privacy.agreement;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int Jk_AgreementcolorTransparent = 0x7f050000;
        private color() {
        }
    }

    public static final class dimen {
        public static final int jk_agreement_close = 0x7f060070;
        public static final int jk_agreement_title = 0x7f060071;
        public static final int jk_agreement_title_layout = 0x7f060072;
        private dimen() {
        }
    }

    public static final class drawable {
        public static final int jk_privacy_agreement_bg_1 = 0x7f0700ad;
        public static final int jk_privacy_agreement_bg_2 = 0x7f0700ae;
        private drawable() {
        }
    }

    public static final class id {
        public static final int LawWebView = 0x7f080003;
        public static final int LawWebView_PhoneBangHeight = 0x7f080004;
        public static final int WebViewClose = 0x7f080009;
        public static final int WebViewLoading = 0x7f08000a;
        public static final int jk_agreement_accept = 0x7f0800e6;
        public static final int jk_agreement_details = 0x7f0800e7;
        public static final int jk_agreement_refused_to = 0x7f0800e8;
        public static final int jk_agreement_title_layout = 0x7f0800e9;
        public static final int jk_agreement_top = 0x7f0800ea;
        private id() {
        }
    }

    public static final class layout {
        public static final int activity_first = 0x7f0a001c;
        public static final int jk_agreement_layout = 0x7f0a0030;
        public static final int the_law_webviewa = 0x7f0a00de;
        private layout() {
        }
    }

    public static final class mipmap {
        public static final int jk_agreement_accept = 0x7f0c0005;
        public static final int jk_agreement_background_bottom = 0x7f0c0006;
        public static final int jk_agreement_background_top = 0x7f0c0007;
        public static final int jk_agreement_close = 0x7f0c0008;
        public static final int jk_agreement_refused_to = 0x7f0c0009;
        public static final int webview_close = 0x7f0c000a;
        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0e002e;
        private string() {
        }
    }

    public static final class style {
        public static final int Jk_Agreement_Transparent = 0x7f0f00a5;
        private style() {
        }
    }
}
