package ad.renderer.stores;

/** The app stores a creative's store link can name, by the URL scheme that opens each. */
public enum AppStoreType {
	GOOGLE_PLAY("market"),
	AMAZON("amzn");

	public String storeName;

	AppStoreType(String storeName) {
		this.storeName = storeName;
	}
}
