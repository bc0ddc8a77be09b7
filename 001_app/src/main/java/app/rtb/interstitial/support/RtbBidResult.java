package app.rtb.interstitial.support;

import ads.adapter.error.AdLoadError;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Contains either a bid response or the error of the bid request.
 */
public class RtbBidResult {

  /**
   * Each constructor sets exactly one field; the other stays null.
   */
  public AdLoadError error;

  public JsonNode bidResponse;

  public RtbBidResult(JsonNode bidResponse) {
    this.bidResponse = bidResponse;
  }

  public RtbBidResult(AdLoadError error) {
    this.error = error;
  }
}
