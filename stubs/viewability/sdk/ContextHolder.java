// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): the application context the SDK keeps after activation.
package viewability.sdk;

import android.content.Context;

public final class ContextHolder {
    public static Context a;
}
