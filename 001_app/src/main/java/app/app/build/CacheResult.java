package app.app.build;

/**
 * View ids of the full-screen web layout (news_html_fullscreen) that the native dialog fills.
 */
public final class CacheResult {
    public static final int newsWebViewPlaceholder = R.id.newsWebViewPlaceholder;
    public static final int closeNewsHtml = R.id.closeNewsHtml;
}
