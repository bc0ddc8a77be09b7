package com.ixtenix.funnetworks.agegate;

/**
 * The gender given at the age gate, stored under "ageGateGender"; -1 is not stored.
 */
public enum GenderGateState {
    GENDER_GATE_UNDEFINED(-1),
    GENDER_GATE_MALE(0),
    GENDER_GATE_FEMALE(1),
    GENDER_GATE_OTHER(2);

    private final int value;

    GenderGateState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value reads as GENDER_GATE_UNDEFINED.
     */
    public static GenderGateState getGenderGateStateByValue(int value) {
        for (GenderGateState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return GENDER_GATE_UNDEFINED;
    }
}
