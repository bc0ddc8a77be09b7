/*
 * Starts the in-app browser activity for a URL. Any extras are copied in first, so a URL key among
 * them is overwritten by the url argument.
 */
package ad.renderer.mraid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser;

/** Opens a creative's link in the in-app browser activity. */
public class InAppBrowser {

    public void open(String url, Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, MraidInternalBrowser.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(MraidInternalBrowser.OPEN_URL_KEY, url);
        activity.startActivity(intent);
    }
}
