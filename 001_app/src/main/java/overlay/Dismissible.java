/*
 * One-method callback for anything that can be dismissed on request.
 */
package overlay;

public interface Dismissible {
  void dismiss();
}
