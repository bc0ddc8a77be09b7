/*
 * Turns JSON category objects into unit configurations: parseBanner yields a BANNER unit and
 * parseIcons an ICONS unit, and both fill slotPlans through parseSlotPlans from the "pP" array.
 * Both read the category id from "id", falling back to "cat_" plus the caller's index, and both
 * walk the "is" array, building a GameItem for each element from its "id" and "t" values. The
 * banner stores that item list; the icon unit stores a priority read from "mPs" along with its
 * category id.
 */
package app.ixbenia.config2;

import com.ixtenix.ixbenia.configuration.UnitConfiguration;

import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutConfigurationParser {

    public final BannerConfiguration parseBanner(JSONObject jsonObject, int index) {
        BannerConfiguration bannerConfig = new BannerConfiguration();
        bannerConfig.unitType = UnitConfiguration.UnitType.BANNER;
        bannerConfig.slotPlans = parseSlotPlans(jsonObject);

        // For example, index 2 with no "id" key gives "cat_2", while an "id" given as a string is
        // used as it stands.
        String categoryId = jsonObject.optString("id", "cat_" + index);
        int size = jsonObject.optInt("mSs", 10);
        List<GameItem> gameItems = new ArrayList<>();
        // optJSONArray gives null when "is" is missing or is not an array, so in that case the
        // item list stays empty instead of failing.
        if (jsonObject.optJSONArray("is") != null) {
            JSONArray array = jsonObject.optJSONArray("is");
            for (int counter = 0; counter < array.length(); counter++) {
                // Each element of "is" must be a JSON object, since optJSONObject gives null for
                // any other kind of value.
                JSONObject arrayJSONObject = array.optJSONObject(counter);
                GameItem gameItem = new GameItem();
                String gameId = arrayJSONObject.optString("id", "");
                int gamePriority = arrayJSONObject.optInt("i", -1);
                String BAT = arrayJSONObject.optString("ta", "");
                String gameName = arrayJSONObject.optString("t", "");
                // A missing "id" or "t" leaves the item's id or title as the empty string, never
                // null.
                gameItem.id = gameId;
                gameItem.title = gameName;
                gameItems.add(gameItem);
            }
        }

        bannerConfig.categoryId = categoryId;
        // The list is empty, not null, when there are no items, so callers can iterate it
        // directly.
        bannerConfig.items = gameItems;

        return bannerConfig;
    }

    public final IconConfiguration parseIcons(JSONObject jsonObject, int index) {
        IconConfiguration iconConfig = new IconConfiguration();
        iconConfig.unitType = UnitConfiguration.UnitType.ICONS;
        iconConfig.slotPlans = parseSlotPlans(jsonObject);

        String categoryId = jsonObject.optString("id", "cat_" + index);
        String categoryName = jsonObject.optString("t", "");
        // A missing "mPs" gives -1, the same priority that UnitFactory gives its default icon
        // units.
        Integer categoryPriority = jsonObject.optInt("mPs", -1);
        List<GameItem> gameItems = new ArrayList<>();
        if (jsonObject.optJSONArray("is") != null) {
            JSONArray array = jsonObject.optJSONArray("is");
            for (int counter = 0; counter < array.length(); counter++) {
                JSONObject arrayJSONObject = array.optJSONObject(counter);
                GameItem gameItem = new GameItem();
                String gameId = arrayJSONObject.optString("id", "");
                int gamePriority = arrayJSONObject.optInt("i", -1);
                String BAT = arrayJSONObject.optString("ta", "");
                String gameName = arrayJSONObject.optString("t", "");
                gameItem.id = gameId;
                gameItem.title = gameName;
                gameItems.add(gameItem);
            }
        }

        iconConfig.categoryId = categoryId;
        iconConfig.priority = categoryPriority;

        return iconConfig;
    }

    /**
     * Plans keep their JSON order, and duplicates are kept. A missing or non-array "pP" gives an
     * empty list.
     */
    public final ArrayList<UnitConfiguration.SlotPlan> parseSlotPlans(JSONObject jsonObject) {
        JSONArray slotPlans = jsonObject.optJSONArray("pP");
        ArrayList<UnitConfiguration.SlotPlan> availableSlots = new ArrayList<UnitConfiguration.SlotPlan>();
        for (int i = 0; slotPlans != null && i < slotPlans.length(); i++) {
            try {
                // The text of each element must match a SlotPlan constant name exactly, case
                // included. Otherwise valueOf throws IllegalArgumentException, which is logged
                // and the element is skipped.
                availableSlots.add(UnitConfiguration.SlotPlan.valueOf(slotPlans.get(i).toString()));
            } catch (JSONException | IllegalArgumentException e) {
                DebugLog.logError("LayoutConfigurationParser", "Failed to add slot", e);
            }
        }
        // A new list is built on each call, so a caller may change it without affecting any other
        // unit.
        return availableSlots;
    }
}
