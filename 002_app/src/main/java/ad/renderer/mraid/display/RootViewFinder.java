package ad.renderer.mraid.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** The view group a resized or expanded MRAID view is laid over: the activity's content, else the view's root. */
public class RootViewFinder {

    public static ViewGroup find(View view, Activity activity) {
        if (activity != null) {
            View content = activity.findViewById(android.R.id.content);
            if (content instanceof ViewGroup) {
                return (ViewGroup) content;
            }
        }
        View root = view.getRootView();
        return root instanceof ViewGroup ? (ViewGroup) root : (ViewGroup) view.getParent();
    }
}
