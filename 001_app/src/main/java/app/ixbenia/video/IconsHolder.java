/*
 * Icon holder that spreads its item views over two containers, itemLayout1 and itemLayout2,
 * splitting at maxCount.
 */
package app.ixbenia.video;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.ixbenia.adapter.ClickTarget;
import app.ixbenia.config.IxbeNiaIds;
import app.ixbenia.config2.LayoutConfiguration;
import app.promo.BackendCommunication;
import ixbenia.ui.RewardIconController;

public class IconsHolder extends IconHolderBase {
    public LinearLayout firstLayout;
    public LinearLayout secondLayout;

    public IconsHolder(@NonNull View itemView, LayoutConfiguration layoutConfiguration,
                       BackendCommunication communication, ClickTarget clickTarget, RewardIconController rewardIconController) {
        super(itemView, layoutConfiguration, communication, clickTarget, rewardIconController);

        firstLayout = itemView.findViewById(IxbeNiaIds.itemLayout1);
        secondLayout = itemView.findViewById(IxbeNiaIds.itemLayout2);
    }

    @Override
    public void clearViews() {
        // Both containers are emptied so repopulating does not stack views from a previous bind.
        firstLayout.removeAllViews();
        secondLayout.removeAllViews();
    }

    @Override
    public View addItemView(View itemView, int index, int maxCount) {
        // Indices below maxCount go in the first container and the rest in the second; with
        // maxCount 4, indices 0 to 3 go first and index 4 onward go second.
        if (index < maxCount) {
            firstLayout.addView(itemView);
        } else {
            secondLayout.addView(itemView);
        }

        return itemView;
    }
}
