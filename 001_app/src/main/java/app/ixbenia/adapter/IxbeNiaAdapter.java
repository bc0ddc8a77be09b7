/*
 * Feeds a RecyclerView with one row per configured unit of the game wall: a native ad, a promo
 * video, a banner or a strip of offer icons. The constructor asks SlotPlanner for the icon rows,
 * pairs them with the units, and builds one ExoPlayer that all video rows play through.
 * getItemViewType maps each unit to a view type, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills it from the unit, the offer catalog, the offer store and the plugin.
 * Video picks are capped per video by counts kept in shared preferences that are cleared after a
 * day. Native ads show only while the plugin has a show pending and the stored flag and billing
 * state allow them.
 */
package app.ixbenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin;
import com.ixtenix.funnetworks.ui.OutlineTextView;
import com.ixtenix.ixbenia.configuration.UnitConfiguration;
import com.ixtenix.ixbenia.data.GWMiniGameRewardData;
import com.ixtenix.ixbenia.ui.dialogs.GWDialogNoInternet;
import com.ixtenix.ixbenia.ui.dialogs.GWDialogReward;
import com.ixtenix.ixbenia.ui.views.GWOutlineTextView;
import com.squareup.picasso.Picasso;

import felis.billing.impl.BillingFacade;
import app.util2.DelayUtil;
import app.promo.BackendCommunication;
import app.promo.MaskTransformation;
import app.ixbenia.config.BoolResources;
import app.core.gamewall.ColorResources;
import app.ixbenia.config.IxbeNia;
import app.ixbenia.config.IxbeNiaRes;
import app.core.gamewall.IdResources;
import app.core.gamewall.LayoutResources;
import app.ixbenia.config2.BannerConfiguration;
import app.ixbenia.config2.GameItem;
import app.ixbenia.config2.IconConfiguration;
import app.ixbenia.config2.LayoutConfiguration;
import app.ixbenia.video.BannerHolder;
import app.ixbenia.video.IconHolderBase;
import app.ixbenia.video.IconsHolder;
import app.ixbenia.video.IconsPlayerHolder;
import app.ixbenia.video.NativeAdHolder;
import app.ixbenia.video.VideoPlayerListener;
import app.ixbenia.video.VideoViewHolder;
import ixbenia.model.AppOffer;
import ixbenia.model.IxbeNiaVideoItem;
import ixbenia.model.MiniGameOffer;
import ixbenia.model.Offer;
import ixbenia.model.OfferStore;
import ixbenia.model.PlayableMiniGameOffer;
import ixbenia.ui.RewardIconAttachListener;
import ixbenia.ui.RewardIconController;
import ixbenia.ui.RewardIconViews;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * View types used throughout are 0 for a native ad, 1 for a promo video, 2 for a banner, 3 for an
 * icon strip, and -1 for a video unit with no usable slot plan. Both -1 and 3 get an icon holder,
 * and a -1 row is bound empty.
 */
public class IxbeNiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ClickTarget{
    public Context context;
    public ArrayList<UnitConfiguration> unitConfigurations;

    public LayoutConfiguration ixbeNiaConfig;

    public OfferStore adCache;
    public BackendCommunication imageCache;
    public RewardIconController rewardController;
    public IxbeNia plugin;
    /**
     * Built once in the constructor and handed to every VideoViewHolder. Each video bind attaches
     * it to that row's PlayerView and replaces its media source.
     */
    public ExoPlayer player;
    public final boolean isPortrait;
    /**
     * Holder of the video row bound most recently; each video bind overwrites it.
     */
    public VideoViewHolder videoHolder;
    /**
     * Listener added on the last video bind. It is kept so the next bind can remove it before
     * adding a new one, which stops listeners from piling up.
     */
    private VideoPlayerListener videoPlayerListener;
    /**
     * Specifies if the native ads are available to show or should other content be shown.
     */
    public boolean nativeAdAllowed;

    /**
     * List containing separate list of items for each of the item containing units.
     */
    public ArrayList<ArrayList<Offer>> itemsPerUnit;
    /**
     * Simple list of all items.
     */
    public ArrayList<Offer> allItems;

    /**
     * Class containing the logic for deciding which items should be shown in each unit.
     */
    public SlotPlanner dataBuilder;
    public GWDialogNoInternet noInternetDialog;
    /**
     * Created on the first showRewardDialog call and reused afterwards.
     */
    public GWDialogReward rewardDialog;


    /**
     * Copies catalog into allItems, while SlotPlanner receives the caller's list reference itself.
     * nativeAdAllowed is read only here, so later changes to the stored flag or the paid state
     * take effect only with a new adapter.
     */
    public IxbeNiaAdapter(Context context, LayoutConfiguration ixbeNiaConfig, OfferStore appCache,
                           IxbeNia plugin, RewardIconController rewardController, ArrayList<Offer> catalog){
        this.context = context;
        // The cast needs the units list to be an ArrayList at runtime; any other List type throws
        // ClassCastException.
        this.unitConfigurations = (ArrayList<UnitConfiguration>) ixbeNiaConfig.units.units;
        this.adCache = appCache;
        this.plugin = plugin;
        this.rewardController = rewardController;
        this.ixbeNiaConfig = ixbeNiaConfig;
        allItems = new ArrayList<>(catalog );
        imageCache = new BackendCommunication();
        // Read from resources, so it follows the resource qualifiers of the current configuration.
        // onCreateViewHolder uses it to choose the icon holder class.
        isPortrait = context.getResources().getBoolean(BoolResources.is_portrait);

        // dataBuilder.rows supplies the icon lists that the loop below hands out in unit order.
        dataBuilder = new SlotPlanner(context, ixbeNiaConfig, unitConfigurations, catalog);

        nativeAdAllowed = context.getSharedPreferences("o7gw_nativeadallowed", Context.MODE_PRIVATE)
                .getBoolean("nativeAdAllowed", true)
                && !BillingFacade.INSTANCE.isPaidUser();

        // Builds one entry per unit that can show content. ICONS units take the next list from
        // dataBuilder.rows in order, and get an empty list once those run out. BANNER and VIDEO
        // units get an empty list, and any other type adds nothing. Example: units ICONS, VIDEO,
        // ICONS, BANNER with a single unit list give four entries: that list followed by three
        // empty ones.
        ArrayList<ArrayList<Offer>> items = new ArrayList<>();
        // Position in dataBuilder.rows, advanced only when an ICONS unit takes a row.
        int index = 0;
        for (int i = 0; i < unitConfigurations.size(); i++) {
            if (unitConfigurations.get(i).unitType == UnitConfiguration.UnitType.ICONS
                    && index < dataBuilder.rows.size()) {
                items.add(dataBuilder.rows.get(index));
                index++;
            } else if (unitConfigurations.get(i).unitType == UnitConfiguration.UnitType.BANNER
                    || unitConfigurations.get(i).unitType == UnitConfiguration.UnitType.VIDEO
                    || unitConfigurations.get(i).unitType == UnitConfiguration.UnitType.ICONS) {
                items.add(new ArrayList<Offer>());
            }
        }
        itemsPerUnit = items;

        ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
        player = builder.build();


        // Ids come from getItemId. RecyclerView throws IllegalStateException if this flag changes
        // once observers are registered, and setting it in the constructor happens before any can
        // be.
        setHasStableIds(true);

    }

    /**
     * Scans allItems in order and returns the first item whose subtitle equals the argument, or
     * null. Banners pass their configured item id here. Each item's subtitle must be non-null
     * because equals is called on it; a null argument finds nothing.
     */
    public Offer findItem(String subtitle){
        for(Offer item : allItems){
            if(item.subtitle.equals(subtitle)){
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the first mini game with a non-empty videoUrl whose impression count, stored under
     * its subtitle, is below its impressionLimit. With exclusive set the count is ignored and the
     * first video with a URL is returned. Every entry from getMiniGames must be a
     * IxbeNiaVideoItem or the cast throws.
     */
    public final IxbeNiaVideoItem pickVideo(boolean exclusive){
        // getMiniGames is called again on every pass, so each index reads the current list.
        for(int i =0 ; i < adCache.getMiniGames().size(); i++){
            IxbeNiaVideoItem videoItem = (IxbeNiaVideoItem) adCache.getMiniGames().get(i);
            // Entries without a video URL are skipped in both modes.
            if(videoItem.videoUrl != null && videoItem.videoUrl.length() > 0){
                if(exclusive )
                    return videoItem;

                // Counts share this file with a ts timestamp. Once ts is more than 24 * 60 * 60 *
                // 1000 = 86,400,000 ms (one day) old, the whole file is cleared, ts included, so
                // every count restarts at zero. Nothing here writes ts, so without it this check
                // never clears the counts.
                SharedPreferences prefs = context.getSharedPreferences("o7gw_videoimpcnt", Context.MODE_PRIVATE);
                if(prefs.contains("ts")){
                    long timestamp = prefs.getLong("ts", 0);
                    long ageInMs = System.currentTimeMillis() - timestamp;
                    if(ageInMs > 24 * 60 * 60 * 1000){
                        prefs.edit().clear().apply();
                    }
                }
                // A missing key counts as zero. Example: with viewCount 3, a stored 2 returns this
                // video, while a stored 3 moves on to the next one.
                int impressionCount = prefs.contains(videoItem.subtitle) ? prefs.getInt(videoItem.subtitle, 0) : 0;
                if(impressionCount < videoItem.viewCount){
                    return videoItem;
                }
            }
        }
        // No video is under its count, so all counts are cleared and the search reruns in
        // exclusive mode. That rerun returns the first video with a URL, or null only when none
        // has one. Because the rerun passes true, the recursion goes at most one level deep.
        if(!exclusive){
            context.getSharedPreferences("o7gw_videoimpcnt", Context.MODE_PRIVATE).edit().clear().apply();
            exclusive = true;
            return pickVideo(exclusive);
        }
        return null;
    }

    /**
     * Creates the dialog on first use and shows it unless it is already showing. On every call it
     * sets the amount text from minCount; with minCount 5 the label reads "+ 5 ".
     */
    public void showRewardDialog(){
        if(rewardDialog != null && !rewardDialog.isShowing()){
            rewardDialog.show();
        } else if(rewardDialog == null){
            rewardDialog = new GWDialogReward(context);
            if(!rewardDialog.isShowing()) rewardDialog.show();
        }
        if(rewardDialog != null)
            rewardDialog.rewardAmount.setText("+ " + ixbeNiaConfig.minCount + " ");
    }

    @Override
    public int getItemCount() {
        // Positions also index unitConfigurations directly, so both lists must keep the same order
        // and length.
        return itemsPerUnit.size();
    }

    @Override
    public long getItemId(int position) {
        // Stable ids rely on each unit's hashCode staying the same between binds, which lets
        // RecyclerView match rows when the data set changes.
        return unitConfigurations.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Slot plans are checked in order and the first match wins. Example: plans NATIVE_AD then
        // CP give 1 when native ads are not allowed. They give 0 when ads are allowed, lastKey is
        // non-null and a show is pending. A VIDEO unit that matches neither plan gives -1.
        switch (unitConfigurations.get(position).unitType){
            case VIDEO:
                for(UnitConfiguration.SlotPlan plan : unitConfigurations.get(position).slotPlans) {
                    if(plan == UnitConfiguration.SlotPlan.NATIVE_AD && nativeAdAllowed){
                        String lastKey;
                        // lastKey is read under the adCache lock, the same lock onCreateViewHolder
                        // takes.
                        synchronized (adCache) {
                            lastKey = adCache.lastKey;
                        }
                        // The plugin must be an IxbeNiaPlugin at runtime, or the cast throws.
                        if(lastKey != null && ((IxbeNiaPlugin) plugin).showPending.get())
                            return 0;
                    }

                    if(plan == UnitConfiguration.SlotPlan.CP){
                        return 1;
                    }
                }
                return -1;
            case BANNER:
                return 2;
            default:
                return 3;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switches on the type onCreateViewHolder fixed when it built the holder, so each case can
        // cast to the holder class made for that type.
        switch (holder.getItemViewType()){
            case 0:
                NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
                // An ad is attempted only while the configured offset is within DelayUtil's
                // maximum; otherwise the row is hidden.
                boolean valid = ixbeNiaConfig.offset <= DelayUtil.getMaxOffset(context);
                boolean adLoading = false;
                if(valid){
                    // Views handed to the native ad renderer, keyed by their role
                    HashMap nativeAdViews = new HashMap<>(8);
                    // Only views the layout provides are added, so the renderer gets entries just
                    // for the views that exist.
                    if(nativeAdHolder.unitExternalContainer != null){
                        nativeAdViews.put("NativeAdsContainerView", nativeAdHolder.unitExternalContainer);
                    }
                    if(nativeAdHolder.adMediaContainer != null){
                        nativeAdViews.put("NativeAdsMediaView", nativeAdHolder.adMediaContainer);
                    }
                    if(nativeAdHolder.icon != null){
                        nativeAdViews.put("NativeAdsIconView", nativeAdHolder.icon);
                    }
                    if(nativeAdHolder.title != null){
                        nativeAdViews.put("NativeAdsTitleLabel", nativeAdHolder.title);
                    }
                    if(nativeAdHolder.description != null){
                        nativeAdViews.put("NativeAdsDescriptionLabel", nativeAdHolder.description);
                    }
                    if(nativeAdHolder.externalButton != null){
                        nativeAdViews.put("NativeAdsCtaButton", nativeAdHolder.externalButton);
                    }
                    if(nativeAdHolder.adChoicesContainer != null){
                        nativeAdViews.put("NativeAdsAdChoicesView", nativeAdHolder.adChoicesContainer);
                    }
                    if(nativeAdHolder.adText != null){
                        nativeAdViews.put("NativeAdsAdFlagView", nativeAdHolder.adText);
                    }
                    new HashMap<>(1).put("NativeAdsIsPortrait", DelayUtil.isPortrait(nativeAdHolder.itemView.getContext()));
                    IxbeNiaPlugin ixbeNiaPlugin = (IxbeNiaPlugin) plugin;
                    // The native inventory is shown only while the plugin has a show pending. Its
                    // session-ended, dismissed and publisher callbacks are routed back to the
                    // plugin. adLoading records that show was called, not that an ad arrived.
                    if(ixbeNiaPlugin.showPending.get()){
                        ixbeNiaPlugin.ads.getNativeInventory()
                                .show((first, second) -> ixbeNiaPlugin.onSessionEnded(first, second),
                                        event -> ixbeNiaPlugin.onDismissed(event),
                                        event -> ixbeNiaPlugin.onPublisherSet(event), nativeAdViews);
                        adLoading = true;
                    }
                }

                if(adLoading){
                    // When the ad's own CTA button is visible, a styled copy takes its place. The
                    // copy gets the same text, the padding setting and a blank background, and it
                    // forwards clicks to the holder. The original is then hidden.
                    if (nativeAdHolder.externalButton.getVisibility() == View.VISIBLE){
                        nativeAdHolder.externalButtonCopy.setText(nativeAdHolder.externalButton.getText());
                        nativeAdHolder.externalButtonCopy.setIncludeFontPadding(
                                context.getResources().getBoolean(BoolResources.button_font_padding));
                        nativeAdHolder.externalButtonCopy.setBackground(AppCompatResources.getDrawable(
                                context, IxbeNiaRes.gw_btn_blank));
                        nativeAdHolder.externalButtonCopy.setOnClickListener(new ForwardingClickListener(nativeAdHolder));
                        nativeAdHolder.externalButtonCopy.setVisibility(View.VISIBLE);
                        nativeAdHolder.externalButton.setVisibility(View.GONE);

                    }
                    // A row where no show was started is set invisible through setVisible(false).
                    nativeAdHolder.setVisible(true);
                } else {
                    nativeAdHolder.setVisible(false);
                }
                break;
            case 1:
                // Also kept in the videoHolder field, where other code can reach the bound video
                // holder.
                videoHolder = (VideoViewHolder) holder;
                UnitConfiguration conf = unitConfigurations.get(position);
                // Picks a video whose daily impression limit isn't reached yet.
                IxbeNiaVideoItem videoItem = pickVideo(false);
                // Loads only when the offset check passes and a video exists. pickVideo returns
                // null only when no mini game has a video URL.
                boolean videoLoading = ixbeNiaConfig.offset  <= DelayUtil.getMaxOffset(context) && videoItem != null;
                if(videoLoading){
                    // Tags the offer for this slot; with conf.row 2 the category id reads "vid_2".
                    videoItem.categoryName = "native";
                    videoItem.categoryId = "vid_"+conf.row;

                    // Attaches the shared player to this row's view and tags the itemView with its
                    // holder.
                    videoHolder.playerView.setPlayer(player);
                    videoHolder.itemView.setTag(videoHolder);
                    videoHolder.setItem(videoItem);

                    videoHolder.titleView.setText(videoItem.title);
                    videoHolder.actionButton.setBackground(
                            AppCompatResources.getDrawable(videoHolder.itemView.getContext(),
                                    IxbeNiaRes.gw_btn_blank));


                    // The icon shows a placeholder until Picasso finishes loading; the thumbnail
                    // has no placeholder.
                    Picasso.get().load(videoItem.iconUrl)
                            .placeholder(IxbeNiaRes.gw_placeholder_icon)
                            .into(videoHolder.videoIcon);
                    Picasso.get().load(videoItem.imageUrl).into(videoHolder.thumbnail);

                    // One PromoClickListener serves the player, thumbnail, action button and icon,
                    // so any of them opens the same offer.
                    VideoViewHolder.PromoClickListener videoClickListener = videoHolder.new PromoClickListener(videoItem);
                    videoHolder.playerView.setOnClickListener(videoClickListener);
                    videoHolder.thumbnail.setOnClickListener(videoClickListener);
                    videoHolder.actionButton.setOnClickListener(videoClickListener);
                    videoHolder.videoIcon.setOnClickListener(videoClickListener);

                    videoHolder.videoIcon.setClickable(true);
                    videoHolder.actionButton.setClickable(true);

                    videoHolder.soundButton.setOnClickListener(v -> ((VideoViewHolder) holder).onSoundToggle(v));

                    // Drops the previous bind's listener before adding one for this video, so the
                    // callbacks refer to the current holder and item.
                    if(videoPlayerListener != null) videoHolder.player.removeListener(videoPlayerListener);
                    videoPlayerListener = new VideoPlayerListener(videoHolder, videoItem);
                    videoHolder.player.addListener(videoPlayerListener);
                    // Playback starts muted; the sound button toggles it through onSoundToggle.
                    videoHolder.player.setVolume(0.0F);

                    Uri videoUri = Uri.parse(videoItem.videoUrl);
                    // Builds an HLS source over a default data source with its own user agent.
                    // Chunkless preparation lets the player prepare from playlist data when the
                    // playlist gives enough of it.
                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(
                            new DefaultDataSourceFactory(context,
                                    Util.getUserAgent(context, "ixbeNiaNewsPlayer")));
                    factory.setAllowChunklessPreparation(true);
                    // Media item for the video URI
                    MediaItem.Builder itemBuilder = new MediaItem.Builder();
                    itemBuilder.setUri(videoUri);

                    // The true argument resets the position, so a rebound row starts from the
                    // beginning. prepare loads the stream, while playWhenReady false keeps it
                    // paused.
                    player.setMediaSource(factory.createMediaSource(itemBuilder.build()), true );
                    player.prepare();
                    player.setPlayWhenReady(false);
                    videoHolder.playerView.requestFocus();

                    videoHolder.setVisible(true);
                } else {
                    videoHolder.setVisible(false);
                }
                break;
            case 2:
                BannerHolder bannerHolder = (BannerHolder) holder;
                BannerConfiguration config = (BannerConfiguration) unitConfigurations.get(position);
                // The banner offer is the first configured item's id matched against subtitles.
                // config.items must be non-empty, or get(0) throws.
                Offer banner = findItem(config.items.get(0).id);

                // A missing offer, or one with a null subtitle, hides the banner.
                if(banner != null && banner.subtitle!= null){
                    banner.categoryName = "banner";
                    banner.categoryId = config.categoryId;
                    // Looks up the same id again, so bannerItem is the same first match as banner.
                    Offer bannerItem = findItem(config.items.get(0).id);
                    GameItem card  = config.items.get(0);
                    bannerHolder.setItem(bannerItem);
                    // Banner art is a local resource named gw_banner_ plus the id. A result of 0
                    // means no such resource, and the image is left unset. The context must be an
                    // Activity for the cast.
                    int bannerResId = DelayUtil.getIconResource("gw_banner_"+ card.id, (Activity) bannerHolder.itemView.getContext());
                    if(bannerResId != 0){
                        Picasso.get().load(bannerResId)
                                .transform(new MaskTransformation(bannerHolder.itemView.getContext(), IxbeNiaRes.icon_mask_banner))
                                .into(bannerHolder.image);
                    }
                    // A non-empty configured title wins. Otherwise a string resource named
                    // gw_banner_text_ plus the subtitle is used, and the title stays unchanged if
                    // that resource does not exist.
                    if(!config.items.get(0).title.isEmpty()){
                        bannerHolder.title.setText( card.title);
                    } else {
                        int textId  = bannerHolder.itemView.getContext().getResources().getIdentifier(
                                "gw_banner_text_"+bannerItem.subtitle,
                                "string",
                                bannerHolder.itemView.getContext().getPackageName());
                        if(textId != 0){
                            bannerHolder.title.setText(bannerHolder.itemView.getContext().getResources().getString(textId));
                        }
                    }
                    // A click anywhere on the banner goes to the holder with the resolved offer.
                    bannerHolder.itemView.setOnClickListener(v-> bannerHolder.onClick(bannerItem, v));
                    bannerHolder.setVisible(true);
                } else {
                    bannerHolder.setVisible(false);
                }
                break;
            case 3:
            default:
                // Types 3 and -1 both reach here with an icon holder. A -1 row is only cleared, so
                // a video unit with no usable plan shows an empty strip.
                IconHolderBase base = (IconHolderBase) holder;
                if(holder.getItemViewType() == -1){
                    base.clearViews();
                    break;
                }
                IconConfiguration unitConf = (IconConfiguration) unitConfigurations.get(position);
                ArrayList<Offer> items = itemsPerUnit.get(position);
                base.items = items;
                // The unit's priority sets the icon count unless it is -1, in which case the
                // layout's slotCount is used. Example: priority -1 with slotCount 4 gives 4, and
                // priority 3 gives 3.
                int iconCount = unitConf.priority.intValue() != -1 ? unitConf.priority : base.layoutConfiguration.slotCount;
                // Old item views are cleared before rebuilding, so each bind inflates fresh views
                // and no state carries over from a recycled row.
                base.clearViews();
                for(int i = 0; i < items.size() ; i++){
                    View innerView ;
                    // Playable mini games get the reward icon layout; all other offers get the
                    // plain icon layout.
                    if(items.get(i) instanceof PlayableMiniGameOffer) {
                        innerView = base.addItemView(
                                base.inflater.inflate(LayoutResources.gw_holder_icon_reward,
                                        (ViewGroup) base.itemView, false), i , iconCount);
                    } else {
                        innerView = base.addItemView(
                                base.inflater.inflate(LayoutResources.gw_holder_icon,
                                        (ViewGroup) base.itemView, false), i , iconCount);
                    }

                    Offer item = items.get(i);
                    // Only unlocked playable mini games take the reward path. A locked one is
                    // filled like an ordinary offer below.
                    if(item instanceof PlayableMiniGameOffer && (((PlayableMiniGameOffer) item).unlocked)){

                        ImageView iconImage = innerView.findViewById(IdResources.imageview_icon_image);
                        OutlineTextView button =  innerView.findViewById(IdResources.otextview_icon_button);
                        TextView iconAmount = innerView.findViewById(IdResources.textview_reward_amount);
                        TextView iconTimer = innerView.findViewById(IdResources.textview_reward_timer);
                        AppCompatImageView background = innerView.findViewById(IdResources.imageview_icon_background);

                        background.setBackground(
                                AppCompatResources.getDrawable(
                                        innerView.getContext(), IxbeNiaRes.gw_plate_basic));

                        // The reward icon scales on touch and sends clicks to onRewardClicked
                        // rather than to the offer click handler.
                        innerView.setOnTouchListener((v, event) -> base.onScaleTouch(innerView, v, event));
                        innerView.setOnClickListener(v -> base.onRewardClicked(v));

                        RewardIconController controller = base.rewardController;
                        RewardIconViews rewardViews = new RewardIconViews(base.layoutConfiguration,
                                iconAmount, iconTimer, iconImage, button);
                        // The controller drives the reward views while the icon is attached. If
                        // the view is already attached, attachViews runs now, because the attach
                        // callback fires only on later attaches.
                        RewardIconAttachListener attachListener = new RewardIconAttachListener(controller, rewardViews);
                        innerView.addOnAttachStateChangeListener(attachListener);
                        if(innerView.isAttachedToWindow()){
                            attachListener.controller.attachViews(attachListener.views);
                        }
                    } else {
                        ImageView iconImage = innerView.findViewById(IdResources.imageview_icon_image);
                        TextView iconText = innerView.findViewById(IdResources.textview_icon_title);
                        AppCompatImageView iconBadgeRight = innerView.findViewById(IdResources.imageview_icon_badge_right);
                        AppCompatImageView iconBadgeLeft = innerView.findViewById(IdResources.imageview_icon_badge_left);
                        AppCompatImageView iconDoneBadge = innerView.findViewById(IdResources.imageview_icon_event);
                        AppCompatImageView iconBackground = innerView.findViewById(IdResources.imageview_icon_background);
                        AppCompatButton iconLevelBadge = innerView.findViewById(IdResources.button_event_unlock_level);
                        FrameLayout iconPlateButtonLayout = innerView.findViewById(IdResources.framelayout_plate_button);
                        GWOutlineTextView iconPlateButton = iconPlateButtonLayout.findViewById(IdResources.textview_plate_button);


                        // Remote offers load a masked icon by URL with a placeholder. Mini games
                        // use a local drawable named after the subtitle and keep no image when
                        // none exists.
                        if(item instanceof AppOffer || item instanceof IxbeNiaVideoItem){

                            Picasso.get()
                                    .load(item.iconUrl)
                                    .transform(new MaskTransformation(base.itemView.getContext(), IxbeNiaRes.icon_mask))
                                    .placeholder(IxbeNiaRes.gw_placeholder_icon)
                                    .into(iconImage);

                        } else if(item instanceof MiniGameOffer){
                            int resId = DelayUtil.getIconResource(item.subtitle, (Activity) base.itemView.getContext());
                            if(resId != 0){
                                Picasso.get().load(resId).fit()
                                        .transform(new MaskTransformation(base.itemView.getContext(), IxbeNiaRes.icon_mask))
                                        .placeholder(IxbeNiaRes.gw_placeholder_icon)
                                        .into(iconImage);
                            }
                        }

                        // Saturation 0 makes a grayscale filter, which is applied below only to
                        // mini games with a positive uL.
                        ColorMatrix matrix = new ColorMatrix();
                        matrix.setSaturation(0);
                        iconBackground.setBackground(AppCompatResources.getDrawable(innerView.getContext(), IxbeNiaRes.gw_plate_basic));

                        // Without a title the item is INVISIBLE, which still keeps its slot in the
                        // strip.
                        if(item.title != null){
                            iconText.setText(item.title);
                            innerView.setVisibility(View.VISIBLE);
                        } else {
                            innerView.setVisibility(View.INVISIBLE);
                        }

                        // The right badge shows for offers that are neither mini games nor app
                        // offers. The notification check below can also make it visible for a mini
                        // game.
                        if(!(item instanceof MiniGameOffer) && !(item instanceof AppOffer)){
                            iconBadgeRight.setVisibility(View.VISIBLE);
                        } else {
                            iconBadgeRight.setVisibility(View.INVISIBLE);
                        }

                        GWMiniGameRewardData reward;
                        // Assigns reward inline. Offers that are not mini games, or that have no
                        // reward data, get no plate button.
                        if(item instanceof MiniGameOffer && (reward = ((MiniGameOffer) item).reward) != null){

                            if(reward.shouldNotify){
                                iconBadgeRight.setImageDrawable(AppCompatResources.getDrawable(innerView.getContext(), IxbeNiaRes.gw_notification));
                                iconBadgeRight.setVisibility(View.VISIBLE);
                            }

                            // A positive uL shows the heart-lock badge with its value and grays
                            // the icon. Otherwise the filter is cleared and the badge removed.
                            if(reward.uL > 0) {
                                iconLevelBadge.setBackground(AppCompatResources.getDrawable(innerView.getContext(), IxbeNiaRes.gw_heart_lock));
                                iconLevelBadge.setVisibility(View.VISIBLE);
                                iconLevelBadge.setText(String.format(reward.uL.toString(), Locale.getDefault()));
                                iconImage.setColorFilter(new ColorMatrixColorFilter(matrix));
                            } else {
                                iconImage.setColorFilter(null);
                                iconLevelBadge.setVisibility(View.GONE);
                            }

                            // A positive initialWhen with the video UNAVAILABLE gives a pink
                            // button with a diamond icon and that value. A video that is AVAILABLE
                            // gives a green button. initialWhen 0 with UNAVAILABLE hides the
                            // button. Any other combination leaves the button as inflated.
                            if(reward.initialWhen > 0 && reward.videoState.equals(GWMiniGameRewardData.VideoState.UNAVAILABLE)){
                                iconPlateButtonLayout.setBackground(
                                        AppCompatResources.getDrawable(
                                                innerView.getContext(), IxbeNiaRes.gw_button_pink));

                                iconPlateButton.setText(String.format(reward.initialWhen.toString(), Locale.getDefault()));
                                iconPlateButton.setCompoundDrawablesWithIntrinsicBounds(
                                        AppCompatResources.getDrawable(innerView.getContext(),
                                                IxbeNiaRes.gw_icon_diamond),null, null ,null);
                                iconPlateButton.setOutlineColor(innerView.getContext().getResources().getColor(
                                        ColorResources.gw_plate_button_text_stroke_color_currency));
                                iconPlateButtonLayout.setVisibility(View.VISIBLE);
                                iconPlateButton.setVisibility(View.VISIBLE);
                            }

                            if(reward.videoState.equals(GWMiniGameRewardData.VideoState.AVAILABLE)){
                                iconPlateButtonLayout.setBackground(
                                        AppCompatResources.getDrawable(
                                                innerView.getContext(), IxbeNiaRes.gw_button_green));
                                iconPlateButton.setOutlineColor(innerView.getContext().getResources().getColor(
                                        ColorResources.gw_plate_button_text_stroke_color_ad));
                                iconPlateButtonLayout.setVisibility(View.VISIBLE);
                                iconPlateButton.setVisibility(View.VISIBLE);
                            }

                            if(reward.initialWhen == 0 && reward.videoState.equals(GWMiniGameRewardData.VideoState.UNAVAILABLE)){
                                iconPlateButtonLayout.setVisibility(View.GONE);
                                iconPlateButton.setVisibility(View.GONE);
                            }
                        } else {
                            iconPlateButtonLayout.setVisibility(View.GONE);
                            iconPlateButton.setVisibility(View.GONE);
                        }

                        // Claimed mini games switch to the event plate, the event text color and
                        // the done badge; all other offers hide the done badge.
                        if(item instanceof MiniGameOffer && ((MiniGameOffer) item).claimed){
                            iconBackground.setBackground(
                                    AppCompatResources.getDrawable(
                                            innerView.getContext(), IxbeNiaRes.gw_plate_event));
                            iconText.setTextColor(
                                    innerView.getContext().getResources().getColor(
                                            ColorResources.gw_text_event_color));

                            iconDoneBadge.setImageDrawable(
                                    AppCompatResources.getDrawable(
                                            innerView.getContext(), IxbeNiaRes.gw_badge_event));
                            iconDoneBadge.setVisibility(View.VISIBLE);
                        } else {
                            iconDoneBadge.setVisibility(View.INVISIBLE);
                        }

                        // Offers that are not mini games get the download badge, using the ad
                        // variant when the layout has enabled set.
                        if(base.layoutConfiguration.enabled && !(item instanceof MiniGameOffer)){
                            iconBadgeRight.setImageDrawable(
                                    AppCompatResources.getDrawable(
                                            innerView.getContext(), IxbeNiaRes.gw_download_button_ad));
                        } else if(!(item instanceof MiniGameOffer)){
                            iconBadgeRight.setImageDrawable(
                                    AppCompatResources.getDrawable(
                                            innerView.getContext(), IxbeNiaRes.gw_download_button));
                        }

                        // Only NOTIFICATION shows the left badge. Any other badge hides it, and a
                        // null badge leaves it as inflated.
                        if(item.badge != null){
                            if(item.badge.equals(Offer.Badge.NOTIFICATION)){
                                iconBadgeLeft.setImageDrawable(
                                        AppCompatResources.getDrawable(
                                                innerView.getContext(), IxbeNiaRes.gw_badge_notification));
                                iconBadgeLeft.setVisibility(View.VISIBLE);
                            } else {
                                iconBadgeLeft.setVisibility(View.GONE);
                            }
                        }

                        innerView.setOnTouchListener((v, event) -> base.onScaleTouch(innerView, v, event));
                        // Touch scales the item, and a click passes this offer to the holder's
                        // onOfferClicked.
                        innerView.setOnClickListener(v -> base.onOfferClicked(item, v));
                    }
                }
                break;

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Builds one holder per view type from getItemViewType; the default branch covers both 3
        // and -1.
        switch (viewType){
            case 0:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutResources.gw_holder_video_external, parent, false);
                String lastKey;
                // The native ad holder receives the adCache key current at creation, read under
                // the same lock as in getItemViewType.
                synchronized (adCache) {
                    lastKey = adCache.lastKey;
                }
                return new NativeAdHolder(view, lastKey, ixbeNiaConfig);
            case 1:
                View videoView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutResources.gw_holder_video, parent, false);
                // Each video holder receives the adapter's shared player.
                return new VideoViewHolder(videoView, ixbeNiaConfig, imageCache, player);
            case 2:
                View bannerView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutResources.gw_holder_banner, parent, false);
                return new BannerHolder(bannerView);
            default:
                // Portrait and landscape inflate the same layout but use different holder classes.
                // Portrait uses IconsPlayerHolder and landscape uses IconsHolder, and both get
                // this adapter and the reward controller.
                if(isPortrait){
                    View iconsView = LayoutInflater.from(parent.getContext())
                            .inflate(LayoutResources.gw_holder_icons, parent, false);
                    return new IconsPlayerHolder(iconsView, ixbeNiaConfig, imageCache, this, rewardController);
                } else {
                    View iconsView = LayoutInflater.from(parent.getContext())
                            .inflate(LayoutResources.gw_holder_icons, parent, false);
                    return new IconsHolder(iconsView, ixbeNiaConfig, imageCache, this, rewardController);
                }
        }
    }
}
