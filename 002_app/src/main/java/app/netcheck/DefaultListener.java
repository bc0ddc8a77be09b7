/*
 * Empty NetworkChecker.Listener. NetworkChecker casts any non-null listener it holds to this type.
 */
package app.netcheck;

public final class DefaultListener implements NetworkChecker.Listener {
}
