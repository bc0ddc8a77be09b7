/*
 * Plain holder for the OM enabled flag and partner name that OmPlugin reads.
 */
package ads.omsdk;

public class OmConfig {

    public String partnerName;

    public boolean enabled;

    public OmConfig(boolean enabled, String partnerName, String partnerVersion) {
        this.enabled = enabled;
        this.partnerName = partnerName;
    }

}
