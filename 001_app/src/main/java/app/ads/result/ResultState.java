/*
 * States of a stored ad result, each carrying an integer priority.
 */
package app.ads.result;

public enum ResultState {

    READY(10),
    DISPLAYED(20),
    ENDING(30),
    COMPLETED(2),
    EXPIRED(1);

    public int priority;

    ResultState(int priority) {
        this.priority = priority;
    }
}
