// Stand-in for the Cocos2d-x engine's activity (host engine, not rebuilt): a plain activity that the Lua game's Java helpers run against.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
