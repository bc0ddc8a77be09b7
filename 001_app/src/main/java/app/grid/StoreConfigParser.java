/*
 * Copies settings from a remote app-config JSON object into local preferences. Most values go into
 * the caller's editor, which applyRemoteConfig does not apply or commit, so the caller must do
 * that afterwards. The add-on list, its hash and the video lists are saved through
 * AppState.saveString instead. Wheel rewards and the badge reset are written to their own
 * preference files and applied at once. Many share and extension keys are mirrored: when a key is
 * present it overwrites the stored value, and when it is absent the stored copy is removed.
 */
package app.grid;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppUtils;
import app.util2.AppState;
import app.util2.DebugLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreConfigParser {

    /**
     * The contains checks read the already stored values in sharedPreferences, not the pending
     * writes in the editor. A JSONException thrown outside the try blocks, for example when "ext"
     * is not an object, ends the method early. Puts made before that stay pending in the editor.
     */
    public static void applyRemoteConfig(Context ctx,
                                          SharedPreferences sharedPreferences,
                                          SharedPreferences.Editor editor,
                                          JSONObject appConfig,
                                          String staticSalt,
                                          String settingsPrefix
    ) throws JSONException {

        final String KEY_GRID_ADDON_LIST = "grid.addOnList";
        final String KEY_GRID_ADDON_HASH = "grid.addOnListH";
        final String KEY_GRID_ADDON_CATEGORY_LIST = "grid.addOnCategoryList";
        final String KEY_VIDEOLISTS = "videoLists";

        // The mirror pattern: a present key overwrites the stored value and a missing key removes
        // it. The contains check only avoids queueing a needless remove.
        if (appConfig.has("androidImageShare")) {
            editor.putString("androidImageShare", appConfig.getString("androidImageShare"));
        } else if (sharedPreferences.contains("androidImageShare")) {
            editor.remove("androidImageShare");
        }

        // No removal branch here, so a previously stored promo text survives when the key is
        // missing.
        if (appConfig.has("sharingPromoText")) {
            editor.putString("sharingPromoText", AppUtils.getJsonArray(appConfig, "sharingPromoText").toString());
        }

        if (appConfig.has("storeInventory")) {
            // dlBaseUrl and addOnNumberLimit are read with throwing getters. If either is missing,
            // the exception is caught, and every inventory key after it is skipped. Puts made
            // before the failure are not undone.
            try {
                JSONObject storeInventory = appConfig.getJSONObject("storeInventory");
                editor.putString("dlBaseUrl", storeInventory.getString("dlBaseUrl"));
                editor.putInt("addonLimit", storeInventory.getInt("addOnNumberLimit"));

                if (storeInventory.has("withdrawnAddOnIds")) {
                    editor.putString("addonWithdrawnList", AppUtils.getJsonArray(storeInventory, "withdrawnAddOnIds").toString());
                }
                if (storeInventory.has("additionalBackgrounds")) {
                    editor.putString("additionalBackgrounds", AppUtils.getJsonArray(storeInventory, "additionalBackgrounds").toString());
                }
                if (storeInventory.has("balanceAndStock")) {
                    editor.putString("balanceAndStock", storeInventory.getJSONObject("balanceAndStock").toString());
                }

                if(storeInventory.has("categories")) {
                    editor.putString(KEY_GRID_ADDON_CATEGORY_LIST, AppUtils.getJsonArray(storeInventory, "categories").toString());
                }
                if(storeInventory.has("addOns")) {
                    // save both raw addon list and the hash
                    String addOnListJson = AppUtils.getJsonArray(storeInventory, "addOns").toString();
                    // The hash covers the serialized list with staticSalt appended, so the list
                    // and its hash are saved as a pair and must change together.
                    String addOnListH = AppState.hashString(addOnListJson + staticSalt);

                    // Saved through AppState, not through the passed editor.
                    AppState.saveString(ctx, KEY_GRID_ADDON_LIST, addOnListJson);
                    AppState.saveString(ctx, KEY_GRID_ADDON_HASH, addOnListH);
                }

                if(storeInventory.has("showCategories")) {
                    editor.putBoolean("storeInventory.showCategories", storeInventory.getBoolean("showCategories"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A present videoLists key also stamps prefs_vgTs with the current time. The IOException
        // catch covers only the save. A JSONException from getString still propagates.
        boolean hasVisualLists = appConfig.has("videoLists");
        if (hasVisualLists) {
            try {
                AppState.saveString(ctx, KEY_VIDEOLISTS, appConfig.getString("videoLists"));
                editor.putLong("prefs_vgTs", System.currentTimeMillis());
            } catch (IOException e1) {
                DebugLog.logError("Error while parsing video list", e1);
            }
        }

        if (DebugLog.isEnabled()) {
            DebugLog.logFormat("vgl: has video gallery list = %s", hasVisualLists);
            // This reads the committed "prefs" file. The editor has not been applied yet, so the
            // log shows the earlier timestamp, not the one just put.
            DebugLog.logFormat("vgl: vgs = %s", ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).getLong("prefs_vgTs", 0));
        }

        if (appConfig.has("androidVideoShare")) {
            editor.putString("androidVideoShare", appConfig.getString("androidVideoShare"));
        } else if (sharedPreferences.contains("androidVideoShare")) {
            editor.remove("androidVideoShare");
        }

        if (appConfig.has("androidVideoSend")) {
            editor.putString("androidVideoSend", appConfig.getString("androidVideoSend"));
        } else if (sharedPreferences.contains("androidVideoSend")) {
            editor.remove("androidVideoSend");
        }

        if (appConfig.has("androidLinkShare")) {
            editor.putString("androidLinkShare", appConfig.getString("androidLinkShare"));
        } else if (sharedPreferences.contains("androidLinkShare")) {
            editor.remove("androidLinkShare");
        }

        if (appConfig.has("androidInviteShare")) {
            editor.putString("androidInviteShare", appConfig.getString("androidInviteShare"));
        } else if (sharedPreferences.contains("androidInviteShare")) {
            editor.remove("androidInviteShare");
        }

        // Failures are only printed. As with sharingPromoText, an absent key leaves the old value
        // in place.
        if (appConfig.has("songsStores")) {
            try {
                editor.putString("songsStores", AppUtils.getJsonArray(appConfig, "songsStores").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When "ext" itself is missing, none of the keys in this block are removed, so their old
        // values stay.
        if (appConfig.has("ext")) {
            JSONObject extend = appConfig.getJSONObject("ext");

            if (extend.has("promoVideos")) {
                editor.putString("promoVideos", AppUtils.getJsonArray(extend, "promoVideos").toString());
            } else if (sharedPreferences.contains("promoVideos")) {
                editor.remove("promoVideos");
            }

            if (extend.has("puzzlesPacks")) {
                editor.putString("puzzlesPacks", AppUtils.getJsonArray(extend, "puzzlesPacks").toString());
            } else if (sharedPreferences.contains("puzzlesPacks")) {
                editor.remove("puzzlesPacks");
            }

            if (extend.has("bundleSpecialOffers")) {
                editor.putString("bundleSpecialOffers", AppUtils.getJsonArray(extend, "bundleSpecialOffers").toString());
            } else if (sharedPreferences.contains("bundleSpecialOffers")) {
                editor.remove("bundleSpecialOffers");
            }

            if (extend.has("climberPrices")) {
                editor.putString("climberPrices", AppUtils.getJsonArray(extend, "climberPrices").toString());
            } else if (sharedPreferences.contains("climberPrices")) {
                editor.remove("climberPrices");
            }

            // The five fHC fields are synced one by one. If fHC is absent, each stored fHC-* key
            // is removed instead.
            if (extend.has("fHC")) {
                try {
                    JSONObject jo = extend.getJSONObject("fHC");
                    AppUtils.syncJsonValue(sharedPreferences, editor, settingsPrefix, jo, "t", "fHC-t", true, ctx);
                    AppUtils.syncJsonValue(sharedPreferences, editor, settingsPrefix, jo, "nCT", "fHC-nCT", true, ctx);
                    AppUtils.syncJsonValue(sharedPreferences, editor, settingsPrefix, jo, "mS", "fHC-mS", true, ctx);
                    AppUtils.syncJsonValue(sharedPreferences, editor, settingsPrefix, jo, "d", "fHC-d", true, ctx);
                    AppUtils.syncJsonValue(sharedPreferences, editor, settingsPrefix, jo, "tS", "fHC-tS", true, ctx);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (sharedPreferences.contains("fHC-t")) {
                    editor.remove("fHC-t");
                }
                if (sharedPreferences.contains("fHC-nCT")) {
                    editor.remove("fHC-nCT");
                }
                if (sharedPreferences.contains("fHC-mS")) {
                    editor.remove("fHC-mS");
                }
                if (sharedPreferences.contains("fHC-d")) {
                    editor.remove("fHC-d");
                }
                if (sharedPreferences.contains("fHC-tS")) {
                    editor.remove("fHC-tS");
                }
            }
            // This runs whenever "ext" exists, whether or not fHC is present.
            AppUtils.syncJsonBoolean(sharedPreferences, editor, settingsPrefix, extend, "puzzlesDownloadBaseUrl", true, ctx);
        }

        // The two info URLs are only overwritten, never removed.
        if (appConfig.has("infoShopUrl")) {
            editor.putString("infoShopUrl", appConfig.getString("infoShopUrl"));
        }

        if (appConfig.has("infoWebsiteUrl")) {
            editor.putString("infoWebsiteUrl", appConfig.getString("infoWebsiteUrl"));
        }

        if (appConfig.has("tissueBackgroundUrl")) {
            editor.putString("tissueBackgroundUrl", appConfig.getString("tissueBackgroundUrl"));
        } else if (sharedPreferences.contains("tissueBackgroundUrl")) {
            editor.remove("tissueBackgroundUrl");
        }

        // Both reward keys must be present. If only one is, the wheel file is left untouched. This
        // file is applied here, independently of the caller's editor.
        if (appConfig.has("wheelRewardNormal") && appConfig.has("wheelRewardPush")) {
            SharedPreferences wheel = ctx.getSharedPreferences("prefs_wheel", Context.MODE_PRIVATE);
            SharedPreferences.Editor wheelEditor = wheel.edit();
            wheelEditor.putString("wheelRewardNormal", appConfig.getString("wheelRewardNormal"));
            wheelEditor.putString("wheelRewardPush", appConfig.getString("wheelRewardPush"));
            wheelEditor.apply();
        }
        
        // Reset the video gallery badge if the shown timestamp is the current one
        SharedPreferences prefs = ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String si = prefs.getString("videoGalleryBadgeTimestamp", "");
        String sh = prefs.getString("videoGalleryBadgeShownTimestamp", "");
        // The empty check keeps a never-shown badge from being cleared when both timestamps
        // default to "". For example, si "42" and sh "42" clears the badge, while sh "" leaves it.
        if (!sh.equals("") && sh.equals(si)) {
            prefs.edit().putString("videoGalleryBadge", "").apply();
        }
    }
}
