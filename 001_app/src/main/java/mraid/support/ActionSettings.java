/*
 * Pairs a placement type with an enabled flag; the one-argument constructor leaves the flag false.
 */
package mraid.support;

import ads.mraid.enums.PlacementType;

public class ActionSettings {
    public PlacementType action;
    public boolean enabled;

    public ActionSettings(PlacementType placementType) {
        this.action = placementType;
        this.enabled = false;
    }

    public ActionSettings(PlacementType placementType, boolean enabled) {
        this.action = placementType;
        this.enabled = enabled;
    }
}
