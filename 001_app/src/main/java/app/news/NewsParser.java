/*
 * Parses one creative's JSON object into the shared PromoCreativeData fields and the news-specific
 * NewsCreativeData fields. It maps short keys, decodes a Base64 button text, and turns position
 * and color strings into enums with fallbacks. Subclasses supply createEmpty. parseInto fills a
 * given object, which must be a NewsCreativeData or the cast throws, and validate checks the
 * required fields afterwards. Errors go to the registered NewsLoadCallback listeners through a
 * copy of the list.
 */
package app.news;

import android.util.Base64;

import app.util.AppUtils;
import promo.creative.PromoCreativeData;
import promo.creative.PromoCreativePosition;
import app.text.MessageFormatter;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public abstract class NewsParser {
	/**
	 * The list is locked only while it is copied, so callbacks run outside the lock and may change
	 * the list without a ConcurrentModificationException.
	 */
	public final List<NewsLoadCallback> listeners = new ArrayList<>();
	/**
	 * Used when "bTy" is missing or does not match any known color string.
	 */
	public NewsButtonColor defaultButtonColor = NewsButtonColor.LIGHT_PURPLE;

	public final void onCreativeError(JSONObject data, Exception exception) {
		List<NewsLoadCallback> ls = new ArrayList<>();
		synchronized (listeners) {
			ls.addAll(listeners);
		}
		for (NewsLoadCallback l : ls) {
			l.onFailure(data, exception);
		}
	}

	public abstract PromoCreativeData createEmpty();

	public void parseInto(PromoCreativeData data, JSONObject json, int position) {
		// optString returns "" for a missing key, so absent ids and URLs become empty strings;
		// only "vU" falls back to null.
		String id = json.optString("id");
		long timestamp = json.optLong("ts");
		String backgroundImageUrl = json.optString("bIU");
		String backgroundImagePosition = json.optString("bIP");
		String overlayImageUrl = json.optString("oIU");
		String overlayImagePosition = json.optString("oIP");
		String impressionUrl = json.optString("iU");
		String clickUrl = json.optString("cU");
		String actionUrl = json.optString("aU");
		String buttonText = null;
		String videoUrl = json.optString("vU", null);

		// The background falls back to contentPosition and the overlay to defaultPosition, and
		// both start as TOP.
		PromoCreativePosition bgPosition = parsePosition(backgroundImagePosition,
				contentPosition);
		PromoCreativePosition ovPosition = parsePosition(overlayImagePosition,
				defaultPosition);

		data.id = id;
		data.position = position;
		// optLong returns 0 when the timestamp is missing
		if (timestamp != 0L) {
			data.timestamp = new Date(timestamp);
		}
		data.backgroundImageUrl = backgroundImageUrl;
		data.backgroundImagePosition = bgPosition;
		data.overlayImageUrl = overlayImageUrl;
		data.overlayImagePosition = ovPosition;
		data.impressionUrl = impressionUrl;
		data.clickUrl = clickUrl;
		data.actionUrl = actionUrl;
		data.videoUrl = videoUrl;

		// Throws ClassCastException when createEmpty gave any other PromoCreativeData type.
		NewsCreativeData news = (NewsCreativeData) data;

		// Creative data
		int newsId = json.optInt("nID");
		String advertisedAppId = json.optString("aAId");
		String base64encoded = json.optString("bT");
		String buttonType = json.optString("bTy");
		String panoramicView = json.optString("cVM"); 
		boolean onlyButtonClickable = json.optBoolean("oBC", false);
		
		// the button text is Base64 encoded; it stays null if missing or undecodable
		if (MessageFormatter.hasText(base64encoded)) {
            try {
				byte[] data_from_base64 = Base64.decode(base64encoded, 0);
				// The decoded bytes are read as UTF-8.
				buttonText = new String(data_from_base64, Charset.forName("UTF-8"));
			} catch (Exception err) {
				// Invalid Base64 makes decode throw; listeners are told, and parsing carries on
				// with buttonText left null.
				List<NewsLoadCallback> ls = new ArrayList<>();
				synchronized (listeners) {
					ls.addAll(listeners);
				}
				for (NewsLoadCallback l : ls) {
					l.onFailure(json, err);
				}
            }
        }

        NewsButtonColor newsButtonColor = defaultButtonColor;
        // optString never yields null here, so a missing key gives "", which matches no case and
        // keeps the default. Matching is case-sensitive, so "Lime" also keeps the default.
        if (buttonType != null) {
            switch (buttonType) {
                case "yellow":
                    newsButtonColor = NewsButtonColor.YELLOW;
                    break;
                case "lime":
                    newsButtonColor = NewsButtonColor.LIME;
                    break;
                case "grass":
                    newsButtonColor = NewsButtonColor.GRASS;
                    break;
				case "orange":
					newsButtonColor = NewsButtonColor.ORANGE;
					break;
				case "gold":
					newsButtonColor = NewsButtonColor.GOLD;
					break;
				case "rose":
					newsButtonColor = NewsButtonColor.ROSE;
					break;
				case "magenta":
					newsButtonColor = NewsButtonColor.MAGENTA;
					break;
				case "red":
					newsButtonColor = NewsButtonColor.RED;
					break;
				case "burgundy":
					newsButtonColor = NewsButtonColor.BURGUNDY;
					break;
                case "purple":
                    newsButtonColor = NewsButtonColor.PURPLE;
                    break;
                case "lightpurple":
                    newsButtonColor = NewsButtonColor.LIGHT_PURPLE;
                    break;
                case "gray":
                    newsButtonColor = NewsButtonColor.GRAY;
                    break;
                case "black":
                    newsButtonColor = NewsButtonColor.BLACK;
                    break;
                case "cobalt":
                    newsButtonColor = NewsButtonColor.COBALT;
                    break;
                case "cyan":
                    newsButtonColor = NewsButtonColor.CYAN;
                    break;
                case "azure":
                    newsButtonColor = NewsButtonColor.AZURE;
                    break;
                case "lavender":
                    newsButtonColor = NewsButtonColor.LAVENDER;
                    break;
                case "nobutton":
                    newsButtonColor = NewsButtonColor.NO_BUTTON;
                    break;
            }
        }

		// only true if the value is 'panoramicView'
		final boolean cVM = panoramicView != null ? panoramicView.equals("panoramicView") : false;

		news.newsId = newsId;
		news.advertisedAppId = advertisedAppId;
		news.buttonText = buttonText;
		news.buttonType = newsButtonColor;
		news.panoramicView = cVM;
		news.onlyButtonClickable = onlyButtonClickable;
	}

	public PromoCreativePosition contentPosition = PromoCreativePosition.TOP;
	public PromoCreativePosition defaultPosition = PromoCreativePosition.TOP;

	/**
	 * Returns the fallback for null or any unlisted value; for example, "middle" with fallback TOP
	 * gives TOP.
	 */
	public PromoCreativePosition parsePosition(String posVal,
			PromoCreativePosition fallback) {
		PromoCreativePosition result = fallback;
		if (posVal != null) {
			switch (posVal) {
			case "top":
				result = PromoCreativePosition.TOP;
				break;
			case "center":
				result = PromoCreativePosition.CENTER;
				break;
			case "bottom":
				result = PromoCreativePosition.BOTTOM;
				break;
			}
		}

		return result;
	}

	public void validate(PromoCreativeData data) {
		// parseInto leaves timestamp unset when "ts" is missing or 0, so such data is caught here
		// unless something else set it.
		AppUtils.checkNotNull(data.timestamp, "timestamp must be defined");

		// Video creatives may omit the background image; all other creatives need one.
		if (data.videoUrl == null) {
			AppUtils.checkNotEmpty(data.backgroundImageUrl,
					"backgroundImageUrl must not be empty");
		}

		AppUtils.checkNotEmpty(data.id, "id must not be empty");
		AppUtils.checkNotEmpty(data.clickUrl, "clickUrl must not be empty");
	}

}
