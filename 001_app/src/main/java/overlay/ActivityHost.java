/*
 * Contract for a host that is handed a Dismissible as its dismiss listener.
 */
package overlay;

public interface ActivityHost {
  void setDismissListener(Dismissible dismissible);
}
