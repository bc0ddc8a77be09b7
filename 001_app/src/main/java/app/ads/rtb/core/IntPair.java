package app.ads.rtb.core;

/**
 * Simple helper class holding a pair of values
 */
public class IntPair {
    /**
     * First int value
     */
    public int first;

    /**
     * Second int value
     */
    public int second;

    /**
     * Constructor
     *
     * @param first first int value
     * @param second second int value
     */
    public IntPair(int first, int second) {
        // Values are stored as given, with no check or ordering between first and second.
        this.first  = first;
        this.second = second;
    }
}
