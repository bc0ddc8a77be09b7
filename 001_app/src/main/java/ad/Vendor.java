/*
 * Vendors, each tied to one lowercase string that Plugin matches against.
 */
package ad;

public enum Vendor {
  VIDEO("video"),
  OM_SDK("omsdk"),
  COMPLIANCE("compliance"),
  MRAID("mraid"),
  ;
  Vendor(String value) {
    this.value = value;
  }
  public final String value;
}
