package ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view that holds a banner ad; the engine activity's banner-size hooks name it.
 */
public class AdBannerView extends FrameLayout {
    public AdBannerView(Context context) {
        super(context);
    }
}
