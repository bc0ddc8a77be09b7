/*
 * Turns category JSON objects into BannerCategory and IconCategory configs, reading fields under
 * short key constants. Both category parsers call parseSlots for the slot list and fall back to an
 * id built from the caller's index. The banner parser also builds one CategoryItem per entry of
 * the id array. parseSlots keeps JSON order and drops entries that are not slot names.
 */
package ixbenia.layout.config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.util.Logger;
import ixbenia.layout.config.Category.CategorySlot;
import ixbenia.layout.config.Category.CategoryType;

public class LayoutParser {

    private static final String ID_KEY = "id";
    private static final String USE_MANUAL_SORTING_KEY = "mSs";
    private static final String IDS_KEY = "is";
    private static final String TITLE_KEY = "t";
    private static final String POS_PRIORITIES_KEY = "pP";
    private static final String MANUAL_PRIORITIES_KEY = "mPs";

    /**
     * Each entry of the IDS_KEY array becomes a CategoryItem with its id and title, empty when
     * absent; the list is stored as items.
     */
    public final BannerCategory parseBannerCategory(JSONObject jsonObject, int i) {
        BannerCategory bannerVideoCategory = new BannerCategory();
        bannerVideoCategory.type = CategoryType.BANNER;
        bannerVideoCategory.slots = parseSlots(jsonObject);
        // With no id key the index gives the id, so index 3 yields "cat_3".
        String idValue = jsonObject.optString(ID_KEY, "cat_" + i);
        int sid = jsonObject.optInt(USE_MANUAL_SORTING_KEY, 10);
        ArrayList<CategoryItem> items = new ArrayList<>();
        // Without an IDS_KEY array, items is an empty list rather than null.
        if (jsonObject.optJSONArray(IDS_KEY) != null) {
            JSONArray ids = jsonObject.optJSONArray(IDS_KEY);
            for (int j = 0; j < ids.length(); j++) {
                JSONObject obj = ids.optJSONObject(j);
                CategoryItem item = new CategoryItem();
                // Missing id or title keys on an entry give empty strings, not null.
                String id = obj.optString(ID_KEY, "");
                int op = obj.optInt("i", -1);
                String icon = obj.optString("ta", "");
                String title = obj.optString(TITLE_KEY, "");
                item.id = id;
                item.title = title;
                items.add(item);
            }
        }
        bannerVideoCategory.id = idValue;
        bannerVideoCategory.items = items;
        return bannerVideoCategory;
    }

    public final IconCategory parseIconCategory(JSONObject jsonObject, int i) {
        IconCategory iconCategory = new IconCategory();
        iconCategory.type = CategoryType.ICONS;
        iconCategory.slots = parseSlots(jsonObject);
        // Uses the same index fallback as the banner parser, for example "cat_0" for index 0.
        String idValue = jsonObject.optString(ID_KEY, "cat_" + i);
        String title = jsonObject.optString(TITLE_KEY, "");
        // Priority is -1 when the key is absent or its value cannot be read as a number.
        int priority = jsonObject.optInt(MANUAL_PRIORITIES_KEY, -1);
        ArrayList<CategoryItem> items = new ArrayList<>();
        if (jsonObject.optJSONArray(IDS_KEY) != null) {
            JSONArray ids = jsonObject.optJSONArray(IDS_KEY);
            for (int j = 0; j < ids.length(); j++) {
                JSONObject obj = ids.optJSONObject(j);
                CategoryItem item = new CategoryItem();
                String id = obj.optString(ID_KEY, "");
                int op = obj.optInt("i", -1);
                String icon = obj.optString("ta", "");
                String title2 = obj.optString(TITLE_KEY, "");
                item.id = id;
                item.title = title2;
                items.add(item);
            }
        }
        iconCategory.id = idValue;
        iconCategory.priority = priority;
        return iconCategory;
    }

    /**
     * Reads the POS_PRIORITIES_KEY array; when it is missing, the loop ends at once and an empty
     * list is returned.
     */
    public final ArrayList<CategorySlot> parseSlots(JSONObject jsonObject) {
        JSONArray slotsArray = jsonObject.optJSONArray(POS_PRIORITIES_KEY);
        ArrayList<CategorySlot> slots = new ArrayList<>();

        for (int j = 0; slotsArray != null && j < slotsArray.length(); j++) {
            try {
                // valueOf needs an exact, case-sensitive constant name: "CP" gives CP, while "cp"
                // or "VIDEO" throws IllegalArgumentException. That entry is logged and skipped, so
                // later entries still parse. Duplicates are kept.
                slots.add(CategorySlot.valueOf(slotsArray.get(j).toString()));
            } catch (JSONException | IllegalArgumentException e) {
                Logger.logError("LayoutConfigurationParser", "Failed to add slot", e);
            }
        }
        return slots;
    }

}
