/*
 * Enum of the ways an ad fill can end or be skipped, each paired with the lowercase hyphenated
 * label it reports.
 */
package ad.fill;

public enum FinishReason {
    FINISHED_FILL("finished-fill"),
    FINISHED_NO_FILL("finished-no-fill"),
    FINISHED_TIMEOUT("finished-timeout"),
    FINISHED_FAIL("finished-fail"),
    FINISHED_INTERRUPTED("finished-interrupted"),
    NOT_FINISHED_LOADING("not-finished-loading"),
    NO_ADAPTERS("no-adapters");

    public String label;

    FinishReason(String label) {
        this.label = label;
    }
}
