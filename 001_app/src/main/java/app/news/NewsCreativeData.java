package app.news;

import promo.creative.PromoCreativeData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * News fields added on top of the base creative, serialized under short keys.
 */
public class NewsCreativeData extends PromoCreativeData {

	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		try {
			// Creative data
			json.put("nwsId", newsId);
			json.put("btnTxt", buttonText);
			// buttonType must be set before serializing, or toString() throws
			// NullPointerException.
			json.put("btnTyp", buttonType.toString());
			json.put("advAppId", advertisedAppId);
			if (advertisedAppInstalled) {
				// Will be true only if true, not sending false.
				json.put("advAppIdInst", true);
			}
			json.put("cVM", panoramicView);
			json.put("oBC", onlyButtonClickable);
			
		} catch (JSONException e) {
			// A JSON failure is rethrown unchecked, so callers never get a partial object.
			throw new RuntimeException(e);
		}

		return json;
	}

    /**
     * The newsId of the News creative.
     */
    public int newsId;

    /**
     * The call-to-action text of the News creative.
     */
    public String buttonText;

    public NewsButtonColor buttonType;

    /**
     * The appId of the app advertised in the News creative.
     */
    public String advertisedAppId;

    /* whether the advertised app is already installed. */
    public boolean advertisedAppInstalled;
    
    public boolean panoramicView;
    
    public boolean onlyButtonClickable;

    
    @Override
    public String toString() {
        return String.format("[NewsCreativeData: NewsId=%d, ButtonText=%s, ButtonType=%s, "
        		+ "AdvertisedAppId=%s, IsAdvertisedAppInstalled=%b, PanoramicView=%b, OnlyButtonClickable:%b %s]",
                newsId, buttonText, buttonType, advertisedAppId, advertisedAppInstalled,
                panoramicView, onlyButtonClickable, super.toString());
    }
}
