package com.evlato.sdk.loaddex;

public final class R {
    private R() {}

    public static final class id {
        public static final int LawWebView = 0x7f070003;
        public static final int LawWebView_PhoneBangHeight = 0x7f070004;
        public static final int WebViewClose = 0x7f07000c;
        public static final int WebViewLoading = 0x7f07000d;
        public static final int noNetWorkTipLy = 0x7f070284;
        public static final int refreshBtn = 0x7f0702a4;

        private id() {}
    }

    public static final class layout {
        public static final int real_why_webiew = 0x7f0900b0;

        private layout() {}
    }

    public static final class mipmap {
        public static final int webview_real_close = 0x7f0a0006;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0c002c;
        public static final int jk_error_html = 0x7f0c0035;

        private string() {}
    }

}
