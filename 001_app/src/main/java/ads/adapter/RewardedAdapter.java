/*
 * Rewarded ad adapter whose show returns a View and which can be dismissed.
 */
package ads.adapter;

import android.view.View;

public interface RewardedAdapter extends AdAdapter {
    void dismiss();
    View show();
}
