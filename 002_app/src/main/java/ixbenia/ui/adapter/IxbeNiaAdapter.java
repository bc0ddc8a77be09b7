/*
 * Feeds a RecyclerView whose positions come from the layout config's categories, showing each one
 * as a native ad, a promo video, a banner or a row of icons. getItemViewType picks the kind from
 * the category type and its slots, and onCreateViewHolder builds the matching holder. The
 * constructor fixes the row data up front: each ICONS category is paired with the next ad row
 * computed by ConfigApi, and banner and video categories get an empty row. Binding then fills each
 * holder from wallData and itemList. One ExoPlayer and one view pool are created here and shared
 * by the holders that take them, and the native-ad flag read at construction decides whether ad
 * rows may appear.
 */
package ixbenia.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin;
import com.ixtenix.funnetworks.ui.OutlineTextView;
import com.ixtenix.ixbenia.ui.dialogs.GWDialogNoInternet;
import com.ixtenix.ixbenia.ui.dialogs.GWDialogReward;
import com.squareup.picasso.Picasso;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.MediaItem;
import app.games.ixbenia.PluginHandle;
import app.games.ixbenia.R;
import app.billing.BillingDelegate;
import app.version.CoroutineUtils;
import ixbenia.layout.config.LayoutConfig;
import ixbenia.layout.config.IconCategory;
import ixbenia.layout.config.BannerCategory;
import ixbenia.layout.config.CategoryItem;
import ixbenia.layout.config.Category;
import app.games.ixbenia.data.WallData;
import app.games.ixbenia.data.WallItem;
import app.games.ixbenia.data.VideoItem;
import app.games.ixbenia.data.RewardItem;
import app.games.ixbenia.data.AdItem;
import app.games.ixbenia.data.IconItem;
import app.games.ixbenia.util.ViewPool;
import app.games.ixbenia.util.MaskTransform;
import app.games.ixbenia.impression.ImpressionTracker;
import app.games.ixbenia.impression.RewardViews;
import app.games.ixbenia.impression.ImpressionListener;
import ixbenia.promo.video.BannerViewHolder;
import ixbenia.promo.video.ExternalAdViewHolder;
import ixbenia.promo.video.IconViewHolder;
import ixbenia.promo.video.IconViewHolderPortrait;
import ixbenia.promo.video.IconHolder;
import ixbenia.promo.video.VideoPlayerListener;
import ixbenia.promo.video.VideoViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class IxbeNiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IxbeNiaCallbacks {

  public Context context;
  /**
   * Categories from the layout config; getItemViewType and onBindViewHolder index this list by
   * adapter position.
   */
  public ArrayList<Category> items;
  public WallData wallData;
  public LayoutConfig config;
  public PluginHandle plugin;
  public ImpressionTracker impressionTracker;
  /**
   * Copy of the constructor data, searched by key in findItemByKey to find banner content.
   */
  public ArrayList<WallItem> itemList;
  /**
   * Per-position icon data built in the constructor; getItemCount returns its size, so this list
   * decides how many positions exist.
   */
  public ArrayList<ArrayList<WallItem>> rows;
  public ConfigApi adMediaAdapter;
  /**
   * Read once from the is_portrait resource; it selects the portrait icon holder in
   * onCreateViewHolder.
   */
  public final boolean isPortrait;
  /**
   * The most recently bound video holder; each bind of a video row overwrites it.
   */
  public VideoViewHolder videoHolder;
  /**
   * Single player created in the constructor and handed to every video holder and to the bound
   * player view.
   */
  public ExoPlayer exoPlayer;
  public ViewPool recycledViewPool;

  public GWDialogReward rewardDialog;
  public GWDialogNoInternet noInternetDialog;
  /**
   * True only when the stored preference allows native ads (default true) and the user is not a
   * paying user; fixed at construction.
   */
  public boolean nativeAdsEnabled;
  /**
   * The listener last attached by a video bind, kept so that the next bind can remove it before
   * adding its own.
   */
  private VideoPlayerListener videoPlayerListener;

  public IxbeNiaAdapter(Context context, LayoutConfig layoutConfig, WallData wallData, PluginHandle plugin,
      ImpressionTracker impressionTracker, ArrayList<WallItem> data) {

    this.context = context;
    // The cast assumes the config's entries list is an ArrayList of Category; the adapter keeps a
    // reference to it, not a copy.
    this.items = (ArrayList<Category>) layoutConfig.categories.entries;
    this.wallData = wallData;
    this.plugin = plugin;
    this.impressionTracker = impressionTracker;
    this.config = layoutConfig;
    // Copied so that later changes to the caller's list do not change key lookups.
    this.itemList = new ArrayList<>(data);
    this.recycledViewPool = new ViewPool();
    isPortrait = context.getResources().getBoolean(R.bool.is_portrait);

    adMediaAdapter = new ConfigApi(context, layoutConfig, items, data);
    SharedPreferences sharedPreferences = context.getSharedPreferences("o7gw_nativeadallowed", Context.MODE_PRIVATE);
    nativeAdsEnabled = sharedPreferences.getBoolean("nativeAdAllowed", true) && !BillingDelegate.instance.isPaidUser();

    // it walks ConfigApi.adRows in step with the ICONS categories. Example: categories ICONS,
    // BANNER, ICONS, VIDEO with two ad rows give rows [adRows[0], empty, adRows[1], empty]. An
    // ICONS category after the ad rows run out, or a category of any other type, adds no row.
    int it = 0;
    rows = new ArrayList<>();
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).type == Category.CategoryType.ICONS && it < adMediaAdapter.adRows.size()) {
        rows.add(adMediaAdapter.adRows.get(it));
        it++;
      } else if (items.get(i).type == Category.CategoryType.BANNER || items.get(i).type == Category.CategoryType.VIDEO) {
        rows.add(new ArrayList<>());
      }
    }

    // Built once; every video holder plays through this instance, so each new source set on it
    // replaces the previous one.
    ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
    exoPlayer = builder.build();
    // Must run before the adapter is attached, since RecyclerView rejects this call once observers
    // are registered; the ids come from getItemId.
    setHasStableIds(true);
  }

  /**
   * Linear search of itemList comparing keys with equals; returns the first match, or null when
   * none matches. Every item's key must be non-null, because equals is called on it.
   */
  public WallItem findItemByKey(String key) {
    for (WallItem item : itemList) {
      if (item.key.equals(key)) {
        return item;
      }
    }
    return null;
  }

  /**
   * Picks the first video with a non-empty URL whose shown count is under its impressionLimit.
   * Counts are stored in the o7gw_videoimpcnt preferences under the video key; for example, a
   * limit of 3 with a stored count of 3 skips the video, and a count of 2 returns it. With noCheck
   * true the counts are ignored and the first playable video is returned.
   */
  public final VideoItem findVideoItem(boolean noCheck) {
    for (int i = 0; i < wallData.videos.size(); i++) {
      VideoItem item = wallData.videos.get(i);
      if (item.videoUrl != null && item.videoUrl.length() > 0) {
        if (noCheck) {
          return item;
        }
        Context context = this.context;
        String id = item.key;
        SharedPreferences sharedPreferences = context.getSharedPreferences("o7gw_videoimpcnt", Context.MODE_PRIVATE);
        // The stored ts marks when counting started. Once more than 24 hours (86,400,000 ms) have
        // passed, every count and ts itself are cleared, so all videos become eligible again.
        if (sharedPreferences.contains("ts")) {
          long ts = sharedPreferences.getLong("ts", 0);
          if (((System.currentTimeMillis() - ts) > (24 * 60 * 60 * 1000))) {
            sharedPreferences.edit().clear().apply();
          }
        }

        int count = 0;
        if (sharedPreferences.contains(id)) {
          count = sharedPreferences.getInt(id, 0);
        }
        if (count < item.impressionLimit) {
          return item;
        }
      }
    }
    // When every playable video has reached its limit, the counts are reset and the call repeats
    // with noCheck. A video is therefore still returned if any has a URL, and null only when none
    // has one.
    if (!noCheck) {
      context.getSharedPreferences("o7gw_videoimpcnt", Context.MODE_PRIVATE).edit().clear().apply();
      return findVideoItem(true);
    }
    return null;
  }

  /**
   * Creates the dialog on first use and shows it unless it is already showing; both branches end
   * in the same state.
   */
  public void showRewardDialog() {
    if (rewardDialog != null && !rewardDialog.isShowing()) {
      rewardDialog.show();
    } else {
      if (rewardDialog == null) {
        rewardDialog = new GWDialogReward(context);
      }
      if (!rewardDialog.isShowing()) {
        rewardDialog.show();
      }
    }
    if (rewardDialog != null) {
      // The text is "+ " followed by config.width and a trailing space; for example, a width of 50
      // shows "+ 50 ".
      rewardDialog.rewardAmount.setText(new StringBuilder("+ ").append(config.width).append(" ").toString());
    }
  }

  /**
   * Counts rows, not categories, so positions past rows.size() are never bound even when items is
   * longer.
   */
  @Override public int getItemCount() {
    return rows.size();
  }

  /**
   * The stable id is the category's hashCode, so two categories with the same hashCode get the
   * same id.
   */
  @Override public long getItemId(int position) {
    return items.get(position).hashCode();
  }

  // View types: 0 native ad, 1 promo video, 2 banner, 3 icon row
  @Override public int getItemViewType(int position) {
    Category.CategoryType type = items.get(position).type;
    switch (type) {
      case ICONS:
        return 3;
      case VIDEO:
        // Slots are checked in order: a qualifying NATIVE_AD slot gives 0, and the first CP slot
        // gives 1. A NATIVE_AD slot that fails any of its four conditions is passed over, so a
        // later CP slot can still yield a video. Example: slots [NATIVE_AD, CP] with the ad not
        // ready return 1.
        for (Category.CategorySlot slot : items.get(position).slots) {
          if (slot == Category.CategorySlot.NATIVE_AD && nativeAdsEnabled && wallData.nativeAd != null && ((IxbeNiaPlugin) plugin).nativeAdReady.get()) {
            return 0;
          }
          if (slot == Category.CategorySlot.CP) {
            return 1;
          }
        }
        // No usable slot. onCreateViewHolder builds an icon holder for this value, and
        // onBindViewHolder leaves it unbound.
        return -1;
      case BANNER:
        return 2;
      default:
        return 3;
    }
  }

  /**
   * Every type gets a freshly inflated layout. The video holder receives the shared player and
   * view pool, and the icon holders get this adapter as their callback plus the impression
   * tracker.
   */
  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder;
    switch (viewType) {
      case 0:
        viewHolder = new ExternalAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_holder_video_external, parent, false), wallData.nativeAd,
            config);
        break;
      case 1:
        viewHolder = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_holder_video, parent, false), config, recycledViewPool,
            exoPlayer);
        break;
      case 2:
        viewHolder = new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_holder_banner, parent, false));
        break;
      // Covers view type 3 and also -1.
      default:
        if (isPortrait) {
          viewHolder = new IconViewHolderPortrait(LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_holder_icons, parent, false), config,
              recycledViewPool, this, impressionTracker);
        } else {
          viewHolder = new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_holder_icons, parent, false), config,
              recycledViewPool, this, impressionTracker);
        }
        break;
    }
    return viewHolder;
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    switch (holder.getItemViewType()) {
      case 0:
        ExternalAdViewHolder externalAdViewHolder = (ExternalAdViewHolder) holder;
        boolean ok;
        // An ad is bound only when config.position fits within the screen slot count reported by
        // CoroutineUtils; otherwise the holder is marked unavailable.
        if (config.position <= CoroutineUtils.getScreenSlots(context)) {
          // Only non-null views are put in the map, under the fixed key names passed to
          // showNativeAd.
          HashMap adViews = new HashMap<>(8);
          if (externalAdViewHolder.container != null) {
            adViews.put("NativeAdsContainerView", externalAdViewHolder.container);
          }
          if (externalAdViewHolder.media != null) {
            adViews.put("NativeAdsMediaView", externalAdViewHolder.media);
          }
          if (externalAdViewHolder.icon != null) {
            adViews.put("NativeAdsIconView", externalAdViewHolder.icon);
          }
          if (externalAdViewHolder.title != null) {
            adViews.put("NativeAdsTitleLabel", externalAdViewHolder.title);
          }
          if (externalAdViewHolder.description != null) {
            adViews.put("NativeAdsDescriptionLabel", externalAdViewHolder.description);
          }
          if (externalAdViewHolder.cta != null) {
            adViews.put("NativeAdsCtaButton", externalAdViewHolder.cta);
          }
          if (externalAdViewHolder.adChoices != null) {
            adViews.put("NativeAdsAdChoicesView", externalAdViewHolder.adChoices);
          }
          if (externalAdViewHolder.adFlag != null) {
            adViews.put("NativeAdsAdFlagView", externalAdViewHolder.adFlag);
          }
          new HashMap<String, Object>(1).put("NativeAdsIsPortrait", CoroutineUtils.isPortraitMode(externalAdViewHolder.itemView.getContext()));
          IxbeNiaPlugin ixbeNiaPlugin = (IxbeNiaPlugin) plugin;
          // Read again here, since the value seen in getItemViewType is not stored.
          if (ixbeNiaPlugin.nativeAdReady.get()) {
            // The shown, clicked and error callbacks all go back to the plugin.
            ixbeNiaPlugin.adManager.getNativeAds().showNativeAd((placement, params) -> ixbeNiaPlugin.onNativeAdShown(placement, params),
                clicked -> ixbeNiaPlugin.onNativeAdClick(clicked), error -> ixbeNiaPlugin.onNativeAdError(error), adViews);
            ok = true;
          } else {
            ok = false;
          }
        } else {
          ok = false;
        }
        if (ok) {
          // When the ad left its CTA visible, the CTA's text moves to the app's styled button,
          // which takes over clicks through ExternalAdClickListener, and the original CTA is
          // hidden.
          if (externalAdViewHolder.cta.getVisibility() == View.VISIBLE) {
            externalAdViewHolder.clickableButton.setText(externalAdViewHolder.cta.getText());
            externalAdViewHolder.clickableButton.setIncludeFontPadding(context.getResources().getBoolean(R.bool.button_font_padding));
            externalAdViewHolder.clickableButton.setBackground(AppCompatResources.getDrawable(context, R.drawable.gw_btn_blank));
            externalAdViewHolder.clickableButton.setOnClickListener(new ExternalAdClickListener(externalAdViewHolder));
            externalAdViewHolder.clickableButton.setVisibility(View.VISIBLE);
            externalAdViewHolder.cta.setVisibility(View.GONE);
          }
          externalAdViewHolder.setAdAvailable(true);
        } else {
          externalAdViewHolder.setAdAvailable(false);
        }
        break;
      case 1:
        final VideoItem videoItem;
        videoHolder = (VideoViewHolder) holder;
        Category itemCategory = items.get(position);
        // May return null when no video has a URL; the row is then marked unavailable.
        videoItem = findVideoItem(false);

        if (config.position <= CoroutineUtils.getScreenSlots(context) && videoItem != null) {
          videoItem.layoutType = "native";
          // Tags the item with the category order; for example, order 4 gives vid_4.
          videoItem.categoryId = new StringBuilder("vid_").append(itemCategory.order).toString();

          videoHolder.playerView.setPlayer(exoPlayer);

          final VideoViewHolder boundHolder = videoHolder;
          boundHolder.itemView.setTag(boundHolder);
          boundHolder.bind(videoItem);
          boundHolder.title.setText(videoItem.title);
          boundHolder.button.setBackground(AppCompatResources.getDrawable(boundHolder.itemView.getContext(), R.drawable.gw_btn_blank));

          Picasso.get().load(videoItem.imageUrl).placeholder(R.drawable.gw_placeholder_icon).into(boundHolder.videoIcon);
          Picasso.get().load(videoItem.thumbnailUrl).into(boundHolder.thumbnail);

          // One listener instance handles taps on the player view, the thumbnail, the button and
          // the icon.
          VideoViewHolder.PromoClickListener clickListener = boundHolder.new PromoClickListener(videoItem);
          boundHolder.playerView.setOnClickListener(clickListener);
          boundHolder.thumbnail.setOnClickListener(clickListener);
          boundHolder.button.setOnClickListener(clickListener);
          boundHolder.videoIcon.setOnClickListener(clickListener);
          boundHolder.videoIcon.setClickable(true);
          boundHolder.button.setClickable(true);
          boundHolder.soundToggle.setOnClickListener(v -> boundHolder.onSoundClick(v));
          // Removes the listener from the earlier bind, so the listeners added here do not pile up
          // across binds.
          if (videoPlayerListener != null) {
            boundHolder.player.removeListener(videoPlayerListener);
          }
          videoPlayerListener = new VideoPlayerListener(boundHolder, videoItem);
          boundHolder.player.addListener(videoPlayerListener);
          // Starts muted; soundToggle clicks go to the holder's onSoundClick.
          boundHolder.player.setVolume(0.0F);

          Uri uri = Uri.parse(videoItem.videoUrl);
          // The URL is treated as an HLS stream. Chunkless preparation lets the player prepare
          // from the playlist without first loading media chunks.
          HlsMediaSource.Factory factory = new HlsMediaSource.Factory(new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ixbeNiaNewsPlayer")));
          factory.setAllowChunklessPreparation(true);
          MediaItem.Builder itemSettingsBuilder = new MediaItem.Builder();
          itemSettingsBuilder.setUri(uri);
          // Passing true resets the position, so each bind starts the new source from the
          // beginning. playWhenReady false prepares the source without starting playback.
          exoPlayer.setMediaSource(factory.createMediaSource(itemSettingsBuilder.build()), true);
          exoPlayer.prepare();
          exoPlayer.setPlayWhenReady(false);

          videoHolder.playerView.requestFocus();
          videoHolder.setAdAvailable(true);
        } else {
          videoHolder.setAdAvailable(false);
        }
        break;

      // No slot qualified, so nothing is bound.
      case -1:
        break;

      default:
        // Every view type not handled above is cast to IconHolder, and its category must be an
        // IconCategory.
        IconHolder iconHolder = (IconHolder) holder;
        IconCategory iconCategory = (IconCategory) items.get(position);
        final ArrayList<WallItem> data = rows.get(position);
        iconHolder.items = data;
        int count;
        // A priority of -1 means the layout's default count is used. For example, priority 5 gives
        // 5, and -1 with a layout count of 4 gives 4. The count is passed to addIcon for each
        // icon.
        if (iconCategory.priority.intValue() != -1) {
          count = iconCategory.priority.intValue();
        } else {
          count = iconHolder.layoutConfig.count;
        }
        // Removes icons left from a previous bind, so a recycled holder does not show duplicates.
        iconHolder.clearViews();
        for (int j = 0; j < data.size(); j++) {
          View view;
          // Reward items use the reward layout; all other items use the standard icon layout.
          if (data.get(j) instanceof RewardItem) {
            view = iconHolder.addIcon(iconHolder.inflater.inflate(R.layout.gw_holder_icon_reward, (ViewGroup) iconHolder.itemView, false), j, count);
          } else {
            view = iconHolder.addIcon(iconHolder.inflater.inflate(R.layout.gw_holder_icon, (ViewGroup) iconHolder.itemView, false), j, count);
          }

          final WallItem item = data.get(j);
          // Timed rewards are wired for impression tracking through RewardViews instead of the
          // image and badge setup below.
          if (item instanceof RewardItem && ((RewardItem) item).timed) {
            ImageView icon = (ImageView) view.findViewById(R.id.imageview_icon_image);
            OutlineTextView button = (OutlineTextView) view.findViewById(R.id.otextview_icon_button);
            TextView amount = (TextView) view.findViewById(R.id.textview_reward_amount);
            TextView timer = (TextView) view.findViewById(R.id.textview_reward_timer);
            AppCompatImageView panel = (AppCompatImageView) view.findViewById(R.id.imageview_icon_background);

            panel.setBackground(AppCompatResources.getDrawable(view.getContext(), R.drawable.gw_plate_basic));
            view.setOnTouchListener((v, event) -> iconHolder.onIconTouch(view, v, event));
            view.setOnClickListener(v -> {
              iconHolder.onIconClick(v);
            });
            ImpressionTracker holderTracker = iconHolder.impressionTracker;
            RewardViews rewardViews = new RewardViews(iconHolder.layoutConfig, amount, timer, icon, button);
            ImpressionListener impressionListener = new ImpressionListener(holderTracker, rewardViews);
            view.addOnAttachStateChangeListener(impressionListener);
            // The attach callback does not fire for a view that is already attached
            if (view.isAttachedToWindow()) {
              impressionListener.tracker.startTracking(impressionListener.rewardViews);
            }
          } else {
            ImageView icon = (ImageView) view.findViewById(R.id.imageview_icon_image);
            TextView title = (TextView) view.findViewById(R.id.textview_icon_title);
            AppCompatImageView badgeR = (AppCompatImageView) view.findViewById(R.id.imageview_icon_badge_right);
            AppCompatImageView badgeL = (AppCompatImageView) view.findViewById(R.id.imageview_icon_badge_left);
            AppCompatImageView event = (AppCompatImageView) view.findViewById(R.id.imageview_icon_event);
            AppCompatImageView panel = (AppCompatImageView) view.findViewById(R.id.imageview_icon_background);

            // Ad and video images load from imageUrl. An IconItem image comes from a drawable
            // named by the item key, and nothing is loaded when getResourceId returns 0.
            if (item instanceof AdItem || item instanceof VideoItem) {
              Picasso.get().load(item.imageUrl).transform(new MaskTransform(iconHolder.itemView.getContext(), R.drawable.icon_mask)).placeholder(R.drawable.gw_placeholder_icon)
                  .into(icon);
            } else if (item instanceof IconItem) {
              int imageRes = CoroutineUtils.getResourceId(item.key, (Activity) iconHolder.itemView.getContext());
              if (imageRes != 0) {
                Picasso.get().load(imageRes).fit().transform(new MaskTransform(iconHolder.itemView.getContext(), R.drawable.icon_mask))
                    .placeholder(R.drawable.gw_placeholder_icon).into(icon);
              }
            }
            panel.setBackground(AppCompatResources.getDrawable(view.getContext(), R.drawable.gw_plate_basic));

            // INVISIBLE keeps the icon's space, so the row layout does not shift when an item has
            // no title.
            if (item.title != null) {
              title.setText(item.title);
              view.setVisibility(View.VISIBLE);
            } else {
              view.setVisibility(View.INVISIBLE);
            }

            // The right badge shows only for items that are neither IconItem nor AdItem; its
            // drawable depends on showAdLabel.
            if (item instanceof IconItem || item instanceof AdItem) {
              badgeR.setVisibility(View.INVISIBLE);
            } else {
              badgeR.setVisibility(View.VISIBLE);
            }
            // Event icons get their own plate, title color and badge, replacing the basic plate
            // set above.
            if (item instanceof IconItem && ((IconItem) item).event) {
              panel.setBackground(AppCompatResources.getDrawable(view.getContext(), R.drawable.gw_plate_event));
              title.setTextColor(view.getContext().getResources().getColor(R.color.gw_text_event_color));
              event.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), R.drawable.gw_badge_event));
              event.setVisibility(View.VISIBLE);
            } else {
              event.setVisibility(View.INVISIBLE);
            }
            if (iconHolder.layoutConfig.showAdLabel) {
              badgeR.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), R.drawable.gw_download_button_ad));
            } else {
              badgeR.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), R.drawable.gw_download_button));
            }
            // With no badge set, the left badge keeps whatever the freshly inflated layout gives
            // it.
            if (item.badge != null) {
              if (item.badge.equals(WallItem.ItemBadge.NOTIFICATION)) {
                badgeL.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), R.drawable.gw_badge_notification));
                badgeL.setVisibility(View.VISIBLE);
              } else {
                badgeL.setVisibility(View.GONE);
              }
            }

            // Touches go to onIconTouch, and clicks go to onItemClick with this item.
            view.setOnTouchListener((v, event1) -> iconHolder.onIconTouch(view, v, event1));
            view.setOnClickListener(v -> iconHolder.onItemClick(item, v));
          }
        }
        break;

      case 2:
        final BannerViewHolder bannerHolder = (BannerViewHolder) holder;
        BannerCategory bannerCategory = (BannerCategory) items.get(position);
        // Only the first slot of a banner category is used. An empty items list throws here.
        WallItem noop = findItemByKey(bannerCategory.items.get(0).id);

        // The banner is bound only when the id of its first category item matches a wall item that
        // has a key.
        if (noop != null && noop.key != null) {
          noop.layoutType = "banner";
          noop.categoryId = bannerCategory.id;
          // Same lookup as above, so item is the object that was just tagged.
          WallItem item = findItemByKey(bannerCategory.items.get(0).id);
          CategoryItem categoryItem = bannerCategory.items.get(0);

          bannerHolder.bind(item);
          bannerHolder.itemView.setOnClickListener(v -> bannerHolder.onBannerClick(item, v));
          // The banner image is the drawable named gw_banner_ plus the category item id; for
          // example, id 7 gives gw_banner_7. Nothing is loaded when no such drawable is found.
          int bannerRes =
              CoroutineUtils.getResourceId(new StringBuilder().append("gw_banner_").append(categoryItem.id).toString(), (Activity) bannerHolder.itemView.getContext());
          if (bannerRes != 0) {
            Picasso.get().load(bannerRes)
                .transform(new MaskTransform(bannerHolder.itemView.getContext(), R.drawable.icon_mask_banner)).into(bannerHolder.bannerImage);
          }
          // A non-empty category title is used as is. Otherwise the string resource
          // gw_banner_text_ plus the item key is used if it exists, and if not, the title text is
          // not set here.
          if (!bannerCategory.items.get(0).title.isEmpty()) {
            bannerHolder.bannerTitle.setText(categoryItem.title);
          } else {
            int id = bannerHolder.itemView.getContext().getResources().getIdentifier(new StringBuilder().append("gw_banner_text_").append(item.key).toString(), "string",
                bannerHolder.itemView.getContext().getPackageName());
            if (id != 0) {
              bannerHolder.bannerTitle.setText(bannerHolder.itemView.getContext().getResources().getString(id));
            }
          }
          bannerHolder.setAvailable(true);
        } else {
          bannerHolder.setAvailable(false);
        }
    }
  }
}
