package com.ixtenix.inventory.renderer.plugins.impl.mraid;

import android.app.Activity;

/**
 * The activity an MRAID expand starts for its result: it stands for the expanded state (back
 * closes it, and the controller finishes it on close); the expanded view itself is laid over the
 * ad's host activity.
 */
public class O7InventoryEmptyActivity extends Activity {
}
