package com.selnedex.XXqqkp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnedex.XXqqkp.utils.eMethodCode;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Plays Unity's part for the chat tests: one BaseUnityActivity, ChatSDKInit, then numbered calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChatTestBase {
    /** The manifest's JPUSH_APPKEY. */
    protected static final String KEY = "c0ffee0000selnedex0chat1";
    protected BaseUnityActivity activity;

    @Before
    public void startUnity() {
        activity = Robolectric.buildActivity(BaseUnityActivity.class).setup().get();
        call(eMethodCode.ChatSDKInit, "{}");
        UnityPlayer.messages.clear();
    }

    /** A JSON object text of the key, value pairs. */
    protected static String j(String... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        return o.toString();
    }

    /** Makes the call as Unity does and lets the main looper run what it posted. */
    protected void call(eMethodCode code, String json) {
        ChatMgr.CallChatMethod(activity, code.ordinal(), json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void login(String user) {
        call(eMethodCode.ChatLogOut, "{}");
        call(eMethodCode.ChatLogin, "{\"UserName\":\"" + user + "\",\"PassWord\":\"pw\"}");
    }

    /** Registers each user with password "pw". */
    protected void register(String... users) {
        for (String user : users) {
            call(eMethodCode.ChatRegist, "{\"UserName\":\"" + user + "\",\"PassWord\":\"pw\"}");
        }
    }

    /** The answers that reached Unity with the funId of code, oldest first. */
    protected List<JSONObject> answers(eMethodCode code) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            JSONObject json = new JSONObject(m[2]);
            if (json.getString("funId").equals(String.valueOf(code.ordinal()))) {
                list.add(json);
            }
        }
        return list;
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
