package ads.vast.creative;

import android.content.Context;

/**
 * Holds a comparator sized to this device's screen for ranking creatives.
 */
public class CreativeSelector {

    public static p.b.b logger = p.b.c.b("O7InvRen");

    public ScreenSizeComparator comparator;

    public CreativeSelector(Context context) {
        comparator = new ScreenSizeComparator(context);
    }
}
