package com.ixtenix.talkingfriends.bradedex;

import android.os.Bundle;

/**
 * A real-name screen's handler of its dialog's buttons: 112 details, 113 close, 114 submit (with
 * real_name and identification_number).
 */
public interface ActionListener {
    void handleAction(int actionType, Bundle data);
}
