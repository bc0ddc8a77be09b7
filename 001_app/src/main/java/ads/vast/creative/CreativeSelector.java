/*
 * Holds a ScreenSizeComparator built from the given context's display metrics, plus a shared
 * logger.
 */
package ads.vast.creative;

import android.content.Context;

public class CreativeSelector {

    public static org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");

    public ScreenSizeComparator comparator;

    public CreativeSelector(Context context) {
        comparator = new ScreenSizeComparator(context);
    }
}
