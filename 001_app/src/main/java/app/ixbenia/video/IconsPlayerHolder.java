/*
 * Icon holder that appends item views straight to its root view, which must be a ViewGroup; index
 * and maxCount are ignored, so views appear in call order.
 */
package app.ixbenia.video;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ixbenia.adapter.ClickTarget;
import app.ixbenia.config2.LayoutConfiguration;
import app.promo.BackendCommunication;
import ixbenia.ui.RewardIconController;

public class IconsPlayerHolder extends IconHolderBase {
    public IconsPlayerHolder(@NonNull View itemView, LayoutConfiguration layoutConfiguration,
                             BackendCommunication communication, ClickTarget clickTarget, RewardIconController rewardIconController) {
        super(itemView, layoutConfiguration, communication, clickTarget, rewardIconController);
    }

    @Override
    public void clearViews() {
        ((ViewGroup) itemView).removeAllViews();
    }

    @Override
    public View addItemView(View itemView, int index, int maxCount) {
        ((ViewGroup) this.itemView).addView(itemView);

        return itemView;
    }

}
