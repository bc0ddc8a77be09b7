package shared.sdk.bridge;

/**
 * The soft views stacked over the engine view, one Entry each (the engine helper holds them).
 */
public class SoftViewStack {

    public static class Entry {
    }
}
