/*
 * Maps each plugin to the vendor string taken from Vendor.
 */
package plugin2;

import ad.Vendor;

// ============================ Plugin ============================

public enum Plugin {
  MRAID_PLUGIN(Vendor.MRAID.value),
  VAST_PLUGIN(Vendor.VIDEO.value),
  OM_PLUGIN(Vendor.OM_SDK.value),
  COMPLIANCE_PLUGIN(Vendor.COMPLIANCE.value),
  ;

  public String vendor;

  Plugin(String vendor) {
    this.vendor = vendor;
  }

  /**
   * Case-insensitive, so "OMSDK" matches OM_PLUGIN; a null argument returns false.
   */
  public boolean matches(String vendor){
    return this.vendor.equalsIgnoreCase(vendor);
  }

}
