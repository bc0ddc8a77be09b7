package ad.format;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdType;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * Ad format type - maps {@link AdType} and {@link AdUnits} to logging markers
 */
public enum AdFormat {

	/**
	 * Any ordinal without a case, including constants added later, falls back to COMMON's marker.
	 * A null type throws.
	 */
	COMMON(MarkerFactory.getMarker("COMMON")),
	BANNER(MarkerFactory.getMarker("BANNER")),
	REWARDED(MarkerFactory.getMarker("REWARDED")),
	NATIVE(MarkerFactory.getMarker("NATIVE")),
	MREC(MarkerFactory.getMarker("MREC")),
	INTERSTITIAL(MarkerFactory.getMarker("INTERSTITIAL")),
	SPLASH(MarkerFactory.getMarker("SPLASH")),
	AUTO_NEWS(MarkerFactory.getMarker("ZENMEVIA"));

	public Marker networkType;

	private AdFormat(Marker networkType) {
		this.networkType = networkType;
	}

	/**
	 * The logging marker, under the name the ad controllers read it by.
	 */
	public Marker getMarker() {
		return networkType;
	}

	/**
	 * Map {@link AdType} to its marker
	 *
	 * @param type - identifier of ad format
	 * @return corresponding marker
	 */
	public static Marker fromAdType(AdType type) {
		AdFormat format = COMMON;
		// cases are AdType ordinals
		switch (type.ordinal()) {
			// These cases follow AdType declaration order, so reordering or inserting constants
			// there silently changes the mapping.
			case 0:
				format = BANNER;
				break;
			case 1:
				format = INTERSTITIAL;
				break;
			case 2:
				format = REWARDED;
				break;
			case 3:
				format = NATIVE;
				break;
			case 4:
				format = MREC;
				break;
			case 5:
				format = SPLASH;
				break;
			case 6:
				format = AUTO_NEWS;
				break;
			default:
				break;
		}
		return format.networkType;
	}

	/**
	 * Map {@link AdUnits} to its marker
	 *
	 * @param adUnits - identifier of ad format
	 * @return corresponding marker
	 */
	public static Marker fromAdUnits(AdUnits adUnits) {
		AdFormat format = COMMON;
		// cases are AdUnits ordinals
		switch (adUnits.ordinal()) {
			// Several AdUnits share a format: ordinals 0, 6, 7 and 8 map to BANNER, and 1 and 9 to
			// INTERSTITIAL. This is also order-dependent.
			case 0:
			case 6:
			case 7:
			case 8:
				format = BANNER;
				break;
			case 1:
			case 9:
				format = INTERSTITIAL;
				break;
			case 2:
				format = REWARDED;
				break;
			case 3:
				format = NATIVE;
				break;
			case 4:
				format = SPLASH;
				break;
			case 5:
				format = AUTO_NEWS;
				break;
			case 10:
				format = MREC;
				break;
			default:
				break;
		}
		return format.networkType;
	}

}
