/*
 * Mutable set filled with the four request sources the RTB factory accepts: S2S, HB, HB_LOADER and
 * HB_RENDERER.
 */
package adapter.rtb;

import ad.request.RequestSource;

import java.util.HashSet;

public class RtbAdapterTypeSet extends HashSet<RequestSource> {

	public RtbAdapterTypeSet(final RtbAdapterFactory factory) {
		super();
		this.add(RequestSource.S2S);
		this.add(RequestSource.HB);
		this.add(RequestSource.HB_LOADER);
		this.add(RequestSource.HB_RENDERER);
	}
}
