package com.ixtenix.funnetworks.agegate;

/**
 * The answer to the age gate as stored under "ageGateResponse" in the "com.ixtenix.agegate"
 * preferences.
 */
public enum AgeGateState {
    AGE_GATE_NEVER_USED(0),
    AGE_GATE_PASSED(1),
    AGE_GATE_FAILED(2),
    AGE_GATE_CANCELLED(3),
    AGE_GATE_FORCE_SHOW(4),
    AGE_GATE_GRID_LIMIT_PENDING(5);

    private final int value;

    AgeGateState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value reads as AGE_GATE_NEVER_USED.
     */
    public static AgeGateState getAgeGateStateByValue(int value) {
        for (AgeGateState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return AGE_GATE_NEVER_USED;
    }
}
