/*
 * Selection failure reasons, each paired with a lowercase text label.
 */
package ads.selection.navidad;

public enum FailReason {
    NO_CONFIGURATION("no-configuration"),TIMEOUT("timeout"),OTHER("other");
    public String label;

    FailReason(String label) {
        this.label=label;
    }
}
