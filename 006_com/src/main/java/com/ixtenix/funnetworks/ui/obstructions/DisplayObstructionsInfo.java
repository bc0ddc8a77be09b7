/*
 * Pairs an orientation with the obstruction list that DisplayObstructionsHelper builds from the
 * grid or the manufacturer API.
 */
package com.ixtenix.funnetworks.ui.obstructions;

import java.util.List;

/**
 * The obstructions of the screen for one orientation.
 */
public class DisplayObstructionsInfo {

    public enum Orientation {
        PORTRAIT, PORTRAIT_UPSIDE_DOWN, LANDSCAPE_LEFT, LANDSCAPE_RIGHT
    }

    private final Orientation orientation;
    private final List<DisplayObstruction> obstructions;

    public DisplayObstructionsInfo(Orientation orientation, List<DisplayObstruction> obstructions) {
        this.orientation = orientation;
        // The list is stored as given, so later changes to it show through getObstructions.
        this.obstructions = obstructions;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public List<DisplayObstruction> getObstructions() {
        return obstructions;
    }
}
