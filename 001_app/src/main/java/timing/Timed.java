/*
 * Marker interface with no methods; TimerManager implements it.
 */
package timing;

public interface Timed {
}
