/*
 * Copies the game wall's R.id view ids into plain int fields, grouped by prefix for the header,
 * banner, scroll arrows, list items and external ad unit. Each field only mirrors its R value.
 */
package app.ixbenia.config;

import app.ixbenia.R;

/**
 * View ids of the game wall screen and its unit holders.
 */
public final class IxbeNiaIds {
    public static final int constraint_ixbenia_main = R.id.constraint_ixbenia_main;
    /**
     * Banner ids: the banner view, its image and its outlined title.
     */
    public static final int gw_banner_view = R.id.gw_banner_view;
    public static final int header_content_main = R.id.header_content_main;
    public static final int imageview_banner_image = R.id.imageview_banner_image;
    /**
     * Header ids: close button, notch, shadow, and the content and title holders at 509 and 532.
     */
    public static final int imageview_header_close = R.id.imageview_header_close;
    public static final int imageview_header_notch = R.id.imageview_header_notch;
    public static final int imageview_header_shadow = R.id.imageview_header_shadow;
    /**
     * Arrows on either side of the list.
     */
    public static final int imageview_scroll_left = R.id.imageview_scroll_left;
    public static final int imageview_scroll_right = R.id.imageview_scroll_right;
    public static final int itemLayout1 = R.id.itemLayout1;
    public static final int itemLayout2 = R.id.itemLayout2;
    /**
     * Containers and buttons of the external ad unit, the ixbeNia-prefixed group.
     */
    public static final int ixbeNiaAdChoicesContainer = R.id.ixbeNiaAdChoicesContainer;
    public static final int ixbeNiaAdMediaContainer = R.id.ixbeNiaAdMediaContainer;
    public static final int ixbeNiaExternalOfferButton = R.id.ixbeNiaExternalOfferButton;
    public static final int ixbeNiaExternalOfferButtonCopy = R.id.ixbeNiaExternalOfferButtonCopy;
    public static final int ixbeNiaUnitExternalContainer = R.id.ixbeNiaUnitExternalContainer;
    /**
     * Parts of one games list row: ad text, description, icon, spinner, title and title layout.
     */
    public static final int ixbeniaGamesListItemAdText = R.id.ixbeniaGamesListItemAdText;
    public static final int ixbeniaGamesListItemDescription = R.id.ixbeniaGamesListItemDescription;
    public static final int ixbeniaGamesListItemIcon = R.id.ixbeniaGamesListItemIcon;
    public static final int ixbeniaGamesListItemSpinner = R.id.ixbeniaGamesListItemSpinner;
    public static final int ixbeniaGamesListItemTitle = R.id.ixbeniaGamesListItemTitle;
    public static final int ixbeniaGamesListItemTitleLayout = R.id.ixbeniaGamesListItemTitleLayout;
    public static final int linearlayout_notch_holder = R.id.linearlayout_notch_holder;
    public static final int outlinetw_banner_title = R.id.outlinetw_banner_title;
    public static final int recyclerview_main = R.id.recyclerview_main;
    public static final int textview_header_title = R.id.textview_header_title;

    /**
     * Private so the class only holds constants.
     */
    private IxbeNiaIds() {
    }
}
