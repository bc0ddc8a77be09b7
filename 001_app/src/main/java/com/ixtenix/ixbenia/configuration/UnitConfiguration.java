package com.ixtenix.ixbenia.configuration;

import java.util.ArrayList;

/**
 * One unit (row block) of the game wall layout: its kind, the content plans its slots try in
 * order, and the row it was parsed at.
 */
public class UnitConfiguration {

    public enum UnitType {
        ICONS,
        BANNER,
        VIDEO
    }

    /**
     * What a slot may show; the names are the values of the layout's "pP" arrays.
     */
    public enum SlotPlan {
        MINI_GAME,
        CP,
        APP,
        NATIVE_AD
    }

    public UnitType unitType;
    public ArrayList<SlotPlan> slotPlans = new ArrayList<>();
    public int row;
}
