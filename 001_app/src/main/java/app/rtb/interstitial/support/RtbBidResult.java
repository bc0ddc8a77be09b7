package app.rtb.interstitial.support;

import ads.adapter.error.AdLoadError;

import j.d.a.c.m;

/**
 * Contains either a bid response or the error of the bid request.
 */
public class RtbBidResult {

  /**
   * Each constructor sets exactly one field; the other stays null.
   */
  public AdLoadError error;

  public m bidResponse;

  public RtbBidResult(m bidResponse) {
    this.bidResponse = bidResponse;
  }

  public RtbBidResult(AdLoadError error) {
    this.error = error;
  }
}
