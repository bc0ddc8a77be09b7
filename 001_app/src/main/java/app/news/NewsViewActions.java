/*
 * Operations a news view supports: closing, opening a URL, setting loading and title state,
 * visibility, readiness and attaching to an AbstractNewsManager.
 */
package app.news;

import androidx.annotation.Nullable;

public interface NewsViewActions {

    void close();

    void openUrl(String url);

    void setLoading(boolean isLoading);

    void setTitle(@Nullable String title);

    void setVisible(boolean isVisible);

    boolean isReady();

    void onViewAttached(AbstractNewsManager plugin);
}
