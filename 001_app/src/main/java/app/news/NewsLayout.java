package app.news;

import com.bradedex.mao.application.R;

/**
 * Layout resource ids of the news screens.
 */
public final class NewsLayout {
    public static final int news_page = R.layout.news_page;
    public static final int news_view = R.layout.news_view;
    public static final int soft_view_placeholder = R.layout.soft_view_placeholder;

    private NewsLayout() {
    }
}
