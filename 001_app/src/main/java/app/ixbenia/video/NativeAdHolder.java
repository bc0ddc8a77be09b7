/*
 * View holder for a native-ad row. It looks up the icon, title, description, ad label, external
 * button and its outlined copy, plus the AdChoices, media and external containers. It seeds items
 * with a NativeOffer for the given network, so items is non-null from construction. The media
 * container is sized 16:9 to the full display width. The button copy's font padding and background
 * come from resources, and the ad label's visibility follows the layout configuration.
 */
package app.ixbenia.video;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.ixtenix.funnetworks.ui.OutlineTextView;

import app.ixbenia.config.BoolResources;
import app.ixbenia.config.IxbeNiaIds;
import app.ixbenia.config.IxbeNiaRes;
import app.ixbenia.config2.LayoutConfiguration;
import ixbenia.model.NativeOffer;

public class NativeAdHolder extends BaseViewHolder {
    public View rootView;
    public Button externalButton;
    public LinearLayout adChoicesContainer;
    public LinearLayout adMediaContainer;
    public LinearLayout unitExternalContainer;
    public TextView title;
    public TextView adText;
    public TextView description;
    public ImageView icon;
    public OutlineTextView externalButtonCopy;

    public NativeAdHolder(@NonNull View itemView, String network, LayoutConfiguration layoutConfiguration) {
        super(itemView);

        rootView = itemView;
        icon = itemView.findViewById(IxbeNiaIds.ixbeniaGamesListItemIcon);
        ProgressBar downloadIcon = itemView.findViewById(IxbeNiaIds.ixbeniaGamesListItemSpinner);
        title = itemView.findViewById(IxbeNiaIds.ixbeniaGamesListItemTitle);
        description = itemView.findViewById(IxbeNiaIds.ixbeniaGamesListItemDescription);
        LinearLayout container = itemView.findViewById(IxbeNiaIds.ixbeniaGamesListItemTitleLayout);
        adText = itemView.findViewById(IxbeNiaIds.ixbeniaGamesListItemAdText);
        externalButton = itemView.findViewById(IxbeNiaIds.ixbeNiaExternalOfferButton);
        adChoicesContainer = itemView.findViewById(IxbeNiaIds.ixbeNiaAdChoicesContainer);
        adMediaContainer = itemView.findViewById(IxbeNiaIds.ixbeNiaAdMediaContainer);
        unitExternalContainer = itemView.findViewById(IxbeNiaIds.ixbeNiaUnitExternalContainer);
        externalButtonCopy = itemView.findViewById(IxbeNiaIds.ixbeNiaExternalOfferButtonCopy);

        setItem(new NativeOffer(network));

        // 16:9
        int adWidth = rootView.getContext().getResources().getDisplayMetrics().widthPixels;
        // Width is the display width in pixels, not the parent's; for 1080 px, 9 × 1080 = 9720,
        // and 9720 / 16 = 607 after integer division.
        int adHeight = (int) ((9.0f * (float) adWidth)) / 16;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adMediaContainer.getLayoutParams();
        params.height = adHeight;
        params.width = adWidth;

        externalButtonCopy.setIncludeFontPadding(itemView.getContext().getResources().getBoolean(BoolResources.button_font_padding));
        // The drawable is resolved through AppCompatResources, which also handles vector drawables
        // on older API levels.
        externalButtonCopy.setBackground(AppCompatResources.getDrawable(itemView.getContext(), IxbeNiaRes.gw_btn_blank));

        // When not enabled, the label is INVISIBLE rather than GONE, so it keeps its space and the
        // row layout does not shift.
        if (layoutConfiguration.enabled) {
            adText.setVisibility(View.VISIBLE);
        } else {
            adText.setVisibility(View.INVISIBLE);
        }
    }
}
