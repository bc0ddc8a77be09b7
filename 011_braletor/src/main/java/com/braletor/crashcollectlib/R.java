package com.braletor.crashcollectlib;

public final class R {
    private R() {}
    public static final class id {
        private id() {}
        public static final int LawWebView = 2131230723;
        public static final int LawWebView_PhoneBangHeight = 2131230724;
        public static final int WebViewClose = 2131230729;
        public static final int WebViewLoading = 2131230730;
    }
    public static final class layout {
        private layout() {}
        public static final int real_why_webiew = 2131361995;
    }

    public static final class mipmap {
        private mipmap() {}
        public static final int webview_real_close = 2131427335;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 2131558443;
    }
}
