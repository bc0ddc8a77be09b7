/*
 * Two display modes, each carrying a fixed int value.
 */
package ads.mraid.enums;

public enum DisplayMode {
	DEFAULT(12345),
	EXPANDED(54321);

	public int value;

	DisplayMode(int value) {
		this.value = value;
	}
}
