/*
 * Lets java.util.Observer instances register and unregister with a lifecycle host.
 */
package ads.selection.navidad;

import java.util.Observer;

public interface LifecycleHost {
    void addLifecycleObserver(Observer anr);

    void deleteLifecycleObserver(Observer anr);
}
