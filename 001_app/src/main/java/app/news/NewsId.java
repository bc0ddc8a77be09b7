/*
 * Re-exports R.id values as constants of the news package, read by code such as NewsPage.
 */
package app.news;

import com.bradedex.mao.application.R;

/**
 * View ids of the news screens.
 */
public final class NewsId {
    public static final int button_play = R.id.button_play;
    public static final int progress_bar = R.id.progress_bar;
    public static final int image_creative = R.id.image_creative;
    public static final int image_title = R.id.image_title;
    /**
     * NewsPage.bind looks this id up in the page's root view; a layout without it leaves videoView
     * null.
     */
    public static final int video_view = R.id.video_view;
    public static final int news_pager = R.id.news_pager;
    public static final int news_close = R.id.news_close;
    public static final int news_ad_label = R.id.news_ad_label;
    public static final int soft_view_placeholder = R.id.soft_view_placeholder;

    private NewsId() {
    }
}
