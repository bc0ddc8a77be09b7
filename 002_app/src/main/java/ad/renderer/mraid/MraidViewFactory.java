package ad.renderer.mraid;

import android.content.Context;

import ad.renderer.mraid.display.views.MraidContainerView;
import ad.renderer.mraid.display.views.MraidWebView;
import ad.renderer.mraid.types.ExpandMode;

/** Makes the container views an MRAID creative is shown in; the latest one is the current view. */
public class MraidViewFactory {
    public final Context context;
    public MraidContainerView currentView;
    /** The view the creative was first shown in; resize and expand lay other views over it. */
    public MraidContainerView defaultView;

    public MraidViewFactory(Context context) {
        this.context = context;
    }

    public MraidContainerView getCurrentView() {
        return currentView;
    }

    public MraidContainerView createView(ExpandMode mode, MraidWebView webView, boolean interstitial, DefaultMraidController controller) {
        currentView = new MraidContainerView(context, webView, controller::close);
        if (mode == ExpandMode.DEFAULT) {
            defaultView = currentView;
        }
        return currentView;
    }
}
