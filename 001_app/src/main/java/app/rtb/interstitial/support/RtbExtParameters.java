package app.rtb.interstitial.support;

import java.util.Map;

/**
 * Defines RTB and inventory related arguments for getting additional RTB related
 * data.
 */
public interface RtbExtParameters {

  /**
   * RtbBid.isBidValid reads key "price_threshold" from this map as a Double.
   */
  Map<String, Object> getRtbParameters();
}
