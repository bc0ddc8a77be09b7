/*
 * Two int constants, one assigned directly and one in a static initializer.
 */
package ad.resource;

/**
 * Raw resource ids.
 */
public final class ResourceIds {

	public static final int mraid = 2131886083;

	public static final int omsdk_v1;

	static {
		omsdk_v1 = 2131886084;
	}

}
