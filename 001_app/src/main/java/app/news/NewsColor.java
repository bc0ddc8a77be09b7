package app.news;

import com.bradedex.mao.application.R;

/**
 * Colour resource ids of the news screens.
 */
public final class NewsColor {
    public static final int white = R.color.white;
    public static final int news_placeholder = R.color.news_placeholder;

    private NewsColor() {
    }
}
