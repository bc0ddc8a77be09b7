/*
 * Holds a news promo's display settings and creative list, and turns them into JSON with
 * abbreviated keys. toJson nests each creative's own JSON under "cs", and toString gives a
 * readable dump.
 */
package app.news;

import promo.creative.PromoCreativeData;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the News-specific display data, including the list of the
 * individual {@link PromoCreativeData creatives data} elements.
 */
public class NewsData {

	/**
	 * The maximum number of individual creative data elements to prepare
	 * concurrently.
	 */
	public int maxConcurrentPrepare;

	/**
	 * The {@link PromoDisplayMode strategy} to use for preparing the individual
	 * creatives.
	 */
	public PromoDisplayMode precacheStrategy;

	public boolean swipeEnabled;

	public boolean closeOnClick;

	public List<PromoCreativeData> creatives;

	public boolean landscapeMode;

	public boolean videoMode;

	public boolean showAdLabel;

	public boolean reportClicks = false;

	public int cacheBudget;

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {

			// Zero means no limit was set, so the key is left out entirely.
			if (this.maxConcurrentPrepare != 0) {
				json.put("maxConcPrep", this.maxConcurrentPrepare);
			}

			// precacheStrategy is dereferenced here and must be set first; a null throws
			// NullPointerException, which the JSONException catch does not handle.
			json.put("preCachStrgy", this.precacheStrategy.toString());
			json.put("swpEnbld", this.swipeEnabled);
			json.put("xClkEnbld", this.closeOnClick);
			json.put("showAdLabel", this.showAdLabel);

			// A null list omits "cs", while an empty list writes an empty array.
			if(this.creatives != null){
				JSONArray jsonArray = new JSONArray();
				for (int i = 0 ; i < this.creatives.size(); i++){
					jsonArray.put(this.creatives.get(i).toJson());
				}
				json.put("cs", jsonArray);
			}

			json.put("lM", this.landscapeMode);
			json.put("vM", this.videoMode);
			json.put("rC", this.reportClicks);
			json.put("cBD", this.cacheBudget);

		} catch (JSONException e) {
			// On a JSONException the object built so far is still returned.
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public String toString() {
		// creatives joined with ","
		String creativesText = "";
		// Creatives are joined with commas, so items a and b give "a,b", and a null or empty list
		// gives "".
		if (!(this.creatives == null || this.creatives.isEmpty())) {
			StringBuilder builder = new StringBuilder();
			Iterator<PromoCreativeData> iterator = this.creatives.iterator();
			while (iterator.hasNext()) {
				builder.append(iterator.next());
				if (iterator.hasNext()) {
					builder.append(",");
				}
			}
			creativesText = builder.toString();
		}
		return String.format(
				"[NewsData: MaxConcurrentPrepare=%d, PrecacheStrategy=%s, IsSwipingEnabled=%b, ShouldCloseOnClick"
						+ "=%b, LandscapeMode=%b, VideoMode=%b, Creatives=%s, VideoMode=%b]",
				this.maxConcurrentPrepare, this.precacheStrategy, this.swipeEnabled, this.closeOnClick, this.landscapeMode, this.videoMode,
				creativesText,
				this.reportClicks);
	}

}
