/*
 * Ignores its activity and event bus arguments and inherits every no-op method, so it behaves
 * exactly like DummyGameCenterImpl.
 */
package com.ixtenix.funnetworks.game;

import android.app.Activity;

import com.braletor.engine_common.event.EventBus;

public class GameCenterImpl extends DummyGameCenterImpl {

    public GameCenterImpl(Activity activity, EventBus eventBus) {
        super();
    }
}
