/*
 * Empty marker interface that declares no methods.
 */
package ads.vast.listener;

public interface Marker {
}
