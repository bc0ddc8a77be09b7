package ads.vast.creative;

/**
 * Pixel dimensions that ScreenSizeComparator uses to rank items by their area.
 */
public interface Sized {
    /**
     * Get height in pixels.
     *
     * @return height in pixels
     */
    int getHeight();

    /**
     * Get width in pixels
     *
     * @return width in pixels
     */
    int getWidth();
}
