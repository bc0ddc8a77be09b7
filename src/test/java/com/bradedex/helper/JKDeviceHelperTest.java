/*
 * Robolectric test of JKDeviceHelper called as the Lua game would call it, on a Cocos2dxActivity
 * stored in JKHelperPort.m_context. Permission state comes back as the string "0" or "1" and
 * follows a grant, and a request goes to the activity. callbackByEventName hands the game's
 * sdkCallBack a JSON object whose data field holds the payload as a string.
 */
package com.bradedex.helper;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * The Cocos device helper as the Lua game calls it on its game activity (stand-in Cocos engine):
 * permission checks and requests, and SDK events going back to the game's sdkCallBack.
 */
@RunWith(RobolectricTestRunner.class)
public class JKDeviceHelperTest {

    @Test
    public void luaAsksForACameraPermissionAndGetsSdkEventsBack() throws Exception {
        Cocos2dxActivity game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        JKHelperPort.m_context = game;
        JKDeviceHelper helper = JKDeviceHelper.getInstance();

        assertEquals("0", helper.checkPermissionGranted(Manifest.permission.CAMERA));
        helper.requestPermission(Manifest.permission.CAMERA);
        // Robolectric records the requestPermissions call without showing a dialog, so the test
        // grants the permission itself on the application's shadow.
        assertEquals(Manifest.permission.CAMERA, Shadows.shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        Shadows.shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("1", helper.checkPermissionGranted(Manifest.permission.CAMERA));

        JKDeviceHelper.callbackByEventName("loginSuccess", "{\"open_id\":\"g1\"}");
        List<String[]> calls = Cocos2dxLuaJavaBridge.calls();
        String[] last = calls.get(calls.size() - 1);
        assertEquals("sdkCallBack", last[0]);
        JSONObject event = new JSONObject(last[1]);
        assertEquals("loginSuccess", event.getString("eventName"));
        // data is compared as a string rather than a nested object, so it must equal the raw
        // payload text.
        assertEquals("{\"open_id\":\"g1\"}", event.getString("data"));
    }
}
