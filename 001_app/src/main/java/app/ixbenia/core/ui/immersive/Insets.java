package app.ixbenia.core.ui.immersive;

/**
 * Pixels that the display cutout and system bars cover at each edge.
 */
public class Insets {
    public final int top;
    public final int left;
    public final int right;
    public final int bottom;

    public Insets(int top, int left, int right, int bottom) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }
}
