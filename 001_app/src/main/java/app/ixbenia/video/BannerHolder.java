/*
 * View holder for a banner row with an image and an outlined title; a click reports an analytics
 * event and launches the offer as a mini-game.
 */
package app.ixbenia.video;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixtenix.funnetworks.ui.OutlineTextView;

import app.analytics.factory.ServiceLocator;
import app.ixbenia.config.IxbeNiaIds;
import app.ixbenia.config.IxbeNiaManager;
import app.ixbenia.event.IxbeniaClickEvent;
import app.util2.DelayUtil;
import ixbenia.model.MiniGameOffer;
import ixbenia.model.Offer;

public class BannerHolder extends BaseViewHolder {

    public ImageView image;
    public OutlineTextView title;

    public BannerHolder(@NonNull View itemView) {
        super(itemView);

        image = itemView.findViewById(IxbeNiaIds.imageview_banner_image);
        title = itemView.findViewById(IxbeNiaIds.outlinetw_banner_title);
    }

    /**
     * The offer must be a MiniGameOffer because of the casts below; here the click event is
     * tracked without the "ixbenia" MessageFormatter.isEnabled check that
     * IconHolderBase.openMiniGame uses.
     */
    public void onClick(Offer offer, View view) {
        IxbeniaClickEvent clickEvent = new IxbeniaClickEvent(offer.categoryName,
                offer.subtitle,
                offer.sortOrder,
                offer.maxCount,
                offer.type.label,
                offer.toJson());

        ServiceLocator.getAnalytics().trackEvent(clickEvent);

        DelayUtil.launchMiniGame(itemView.getContext(), (MiniGameOffer) offer);
        // After launching, hides the IxbeNia view and passes the game id to IxbeNiaManager.
        DelayUtil.setIxbeNiaVisible(itemView.getContext(), false);
        IxbeNiaManager.openMinigame(((MiniGameOffer) offer).gameId);
    }
}
