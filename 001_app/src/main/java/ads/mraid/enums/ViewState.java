/*
 * View states of an MRAID ad; isAnyOf tests membership in a list.
 */
package ads.mraid.enums;

public enum ViewState {
	LOADING,
	DEFAULT,
	RESIZED,
	EXPANDED,
	HIDDEN;

	public boolean isAnyOf(ViewState... states) {
		for (ViewState s : states) {
			if (this.equals(s)) {
				return true;
			}
		}
		return false;
	}
}
