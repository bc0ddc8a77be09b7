/*
 * Posted to the main looper by AgeGateInfo.setUserBirthYear; when run it rereads the stored state
 * and fires AGEGATE_STATE_CHANGED with true only for AGE_GATE_PASSED.
 */
package com.ixtenix.funnetworks.agegate;

import com.braletor.engine_common.event.EventBus;
import com.ixtenix.talkingfriends.event.CommonEvents;

/**
 * Fires an event telling whether the age gate was passed.
 */
class AgeGateStatePassedRunnable implements Runnable {
    final AgeGateInfo ageGateInfo;

    AgeGateStatePassedRunnable(AgeGateInfo ageGateInfo) {
        this.ageGateInfo = ageGateInfo;
    }

    @Override
    public void run() {
        EventBus.getInstance().fireEvent(CommonEvents.AGEGATE_STATE_CHANGED, ageGateInfo.getAgeGateState().equals(AgeGateState.AGE_GATE_PASSED));
    }
}
