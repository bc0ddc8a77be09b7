/*
 * Runs JKTalkPort against a Cocos2dxActivity placed in JKAsynTalk.m_context, the way the Lua side
 * would call it. Results are read back from Cocos2dxLuaJavaBridge's recorded calls, and each
 * record is a Lua function name paired with a JSON payload. After each port call the main looper
 * is idled so that callbacks posted there have run before the check. The second test sets user
 * info from JSON and reads it back through the IM client's result callback.
 */
package com.bradedex.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.youme.imsdk.YIMClient;
import com.youme.imsdk.YIMExtraUserInfo;
import com.youme.imsdk.callback.YIMEventCallback;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

/**
 * Voice/IM chat as the Lua game drives JKTalkPort on its Cocos activity (stand-in YouMe IM
 * and voice SDKs): sign-in, a voice room, a recorded speech that plays back, and a failed download.
 */
@RunWith(RobolectricTestRunner.class)
public class JKTalkPortTest {

    @Test
    public void luaSignsInJoinsAVoiceRoomAndPlaysBackItsSpeech() throws Exception {
        JKAsynTalk.m_context = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        JKTalkPort talk = JKTalkPort.getInstance();
        talk.init("");
        talk.login("u1");
        ShadowLooper.idleMainLooper();
        // The login result arrives as a call to the Lua function "login". Its JSON carries
        // eventName and a savePath, and that path must already exist as a directory.
        JSONObject login = last("login");
        assertEquals("success", login.getString("eventName"));
        assertTrue(new File(login.getString("savePath")).isDirectory());

        talk.joinChannelSingleMode("{\"userId\":\"u1\",\"roomId\":\"room7\"}");
        ShadowLooper.idleMainLooper();
        // The room join is reported through the same "login" Lua function, and only eventName
        // tells the results apart.
        assertEquals("joinRoom", last("login").getString("eventName"));

        // startAudioSpeech returns its status as a string, and "0" is the result expected for this
        // start.
        assertEquals("0", talk.startAudioSpeech("false"));
        talk.stopAudioSpeech();
        ShadowLooper.idleMainLooper();
        JSONObject speech = last("stopAudioSpeech");
        assertEquals("success", speech.getString("eventName"));
        // The recorded file's path is reused both for playback and as the base of the download's
        // save path.
        String path = speech.getString("path");
        assertTrue(new File(path).isFile());

        talk.startPlayAudio(path);
        ShadowLooper.idleMainLooper();
        // Playback success is reported through "login" as well.
        assertEquals("playAudioSuccess", last("login").getString("eventName"));

        // A file: URL that points at a missing file makes the download fail. That failure is
        // reported through the "startPlayAudio" Lua function, not through a download-specific one.
        talk.downloadFileByUrl("{\"url\":\"file:///no/such/voice.amr\",\"savePath\":\"" + path + ".copy\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("fail", last("startPlayAudio").getString("eventName"));
    }

    @Test
    public void luaSetsUserInfoWithoutALevel() {
        JKTalkPort.getInstance().setUseInfo("{\"userId\":\"u2\",\"roleName\":\"ninja\"}");
        final YIMExtraUserInfo[] info = new YIMExtraUserInfo[1];
        YIMClient.getInstance().getUserInfo("u2", new YIMEventCallback.ResultCallback<YIMExtraUserInfo>() {
            @Override public void onSuccess(YIMExtraUserInfo result) { info[0] = result; }
            @Override public void onFailed(int errorcode, YIMExtraUserInfo result) { }
        });
        // The callback runs before getUserInfo returns, otherwise info[0] would still be null
        // here.
        assertEquals("ninja", info[0].roleName);
        // The JSON given to setUseInfo has no level, so level keeps its default of 0.
        assertEquals(0, info[0].level);
    }

    /**
     * Scans the recorded calls newest first and parses the payload of the latest call to
     * luaFunction. For example, with calls [login A, login B], last("login") returns B. If there
     * is no match it throws instead of returning null, so the failure names the missing function.
     */
    private static JSONObject last(String luaFunction) throws Exception {
        List<String[]> calls = Cocos2dxLuaJavaBridge.calls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i)[0].equals(luaFunction)) {
                return new JSONObject(calls.get(i)[1]);
            }
        }
        throw new AssertionError("no call of " + luaFunction);
    }
}
