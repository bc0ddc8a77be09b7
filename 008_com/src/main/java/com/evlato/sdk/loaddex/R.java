package com.evlato.sdk.loaddex;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int LawWebView = 2131165187;
        public static final int LawWebView_PhoneBangHeight = 2131165188;
        public static final int WebViewClose = 2131165192;
        public static final int WebViewLoading = 2131165193;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131427367;

        private string() {
        }
    }

    public static final class mipmap {
        public static final int webview_real_close = 2131361799;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int real_why_webiew = 2131296309;

        private layout() {
        }
    }
}
