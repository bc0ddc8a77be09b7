/*
 * Expansion modes, each carrying an integer code set at construction.
 */
package ad.renderer.mraid.types;

public enum ExpandMode {

    DEFAULT(12345),

    EXPANDED(54321);

    public int code;

    private ExpandMode(int code){
        this.code = code;
    }
}
