/*
 * Plain holder for one promotional creative: its id and timestamp, background and optional overlay
 * image addresses with their positions, impression, click and action addresses, an optional video
 * address and an integer position. It can be turned into JSON or printed for logs.
 */
package promo.creative;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoCreativeData {
	public String id;
	public Date timestamp;
	public String backgroundImageUrl;
	public String overlayImageUrl;
	public PromoCreativePosition backgroundImagePosition;
	public PromoCreativePosition overlayImagePosition;
	public String impressionUrl;
	public String clickUrl;
	public String actionUrl;
	public String videoUrl;
	public int position;

	/**
	 * Keys are abbreviated, the timestamp is written as epoch milliseconds and positions as enum
	 * names. timestamp and both positions must be non-null. A null string field is simply absent,
	 * because JSONObject.put with a null value removes the key.
	 */
	public JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			result.put("id", id);
			result.put("ts", timestamp.getTime());
			result.put("bckImgUrl", backgroundImageUrl);
			result.put("bckImgPos", backgroundImagePosition.toString());
			result.put("ovrImgUrl", overlayImageUrl);
			result.put("ovrImgPos", overlayImagePosition.toString());
			result.put("impUrl", impressionUrl);
			result.put("clkUrl", clickUrl);
			result.put("actUrl", actionUrl);
			result.put("pos", position);
			result.put("vUrl", videoUrl);

			return result;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.format(
				"[%s: id=%s, position=%d, timestamp=%s, backgroundImageUrl=%s, backgroundImagePosition=%s, overlayImageUrl=%s, overlayImagePosition=%s, impressionUrl=%s, clickUrl=%s, actionUrl=%s, videoUrl=%s]",
				PromoCreativeData.class.getSimpleName(), id, position, timestamp.toString(), backgroundImageUrl,
				backgroundImagePosition, overlayImageUrl, overlayImagePosition, impressionUrl, clickUrl, actionUrl,
				videoUrl);
	}

}
