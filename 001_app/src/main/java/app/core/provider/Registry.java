/*
 * Empty marker interface; BaseMraidController stores one and casts it to InvRenderer.
 */
package app.core.provider;

public interface Registry {
}
