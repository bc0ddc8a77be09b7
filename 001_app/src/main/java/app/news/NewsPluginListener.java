/*
 * Callbacks for a news plugin's toggle, shown, closed, clicked, ready and hidden events;
 * NewsManager and NewsOverlayVariant invoke several of them.
 */
package app.news;

public interface NewsPluginListener {
    void onToggle(boolean newsActive);
    void onShown();
    void onClosed();
    void onClicked();
    void onReady();
    void onHidden();
}
