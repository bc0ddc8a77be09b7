/*
 * Enum of the reasons a fill loop stops, each paired with the label it reports.
 */
package ad.fill;

public enum StopReason {
    FORCE("force"),
    STORAGE_FULL("storage-full"),
    FINITE_ITERATION("finite-iteration"),
    NO_CONFIG("no-config"),
    UNKNOWN("unknown");

    public String label;

    StopReason(String label) {
        this.label = label;
    }
}
