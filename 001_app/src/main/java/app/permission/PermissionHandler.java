/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package app.permission;

public interface PermissionHandler {
}
