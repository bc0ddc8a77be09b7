package com.evlato.sdk.loaddex;

public final class R {
    private R() {}

    public static final class id {
        // Assigned in a static block so the values are not inlined as compile-time constants
        public static final int LawWebView;
        public static final int LawWebView_PhoneBangHeight;
        public static final int WebViewClose;
        public static final int WebViewLoading;
        public static final int noNetWorkTipLy;
        public static final int refreshBtn;

        static {
            LawWebView = 2131099648;
            LawWebView_PhoneBangHeight = 2131099649;
            WebViewClose = 2131099650;
            WebViewLoading = 2131099651;
            noNetWorkTipLy = 2131099810;
            refreshBtn = 2131099838;
        }

        private id() {}
    }

    public static final class layout {
        public static final int real_why_webiew;

        static {
            real_why_webiew = 2131230777;
        }

        private layout() {}
    }

    public static final class mipmap {
        public static final int webview_real_close = 2131296266;
        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131361809;
        public static final int jk_error_html;

        static {
            jk_error_html = 2131361831;
        }

        private string() {}
    }
}
