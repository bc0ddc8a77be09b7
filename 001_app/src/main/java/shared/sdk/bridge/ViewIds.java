package shared.sdk.bridge;

import com.ixtenix.engine.R;

/**
 * View ids of the engine activity's layout that the engine helper looks up.
 */
public final class ViewIds {
    public static final int felis_main_view = R.id.felis_main_view;
    public static final int loadingScreenPlaceholder = R.id.loadingScreenPlaceholder;
}
