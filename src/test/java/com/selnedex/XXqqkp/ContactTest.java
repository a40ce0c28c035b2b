/*
 * Drives registration, friend invitations and removal, the blacklist and no-disturb settings
 * through numbered calls, checking the toasts and answers that reach Unity. Only one user is
 * logged in at a time, so tests that need both sides of a contact alternate logins between steps.
 * Two setting methods are also called directly on the SettingMainActivity singleton, bypassing the
 * JSON route. Those calls check that an empty value built as a new object shows no toast.
 */
package com.selnedex.XXqqkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnedex.XXqqkp.utils.Singleton;
import com.selnedex.XXqqkp.utils.eMethodCode;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ContactTest extends ChatTestBase {

    /**
     * On a device the JSON parser hands over a fresh "" that the first commit's {@code == ""} tests
     * missed; this JVM's parser gives the interned "", so such a value is passed straight in.
     */
    private static final String EMPTY = new String("");

    private SettingMainActivity setting() {
        return Singleton.getSingleton(SettingMainActivity.class);
    }

    private void invite(String user) throws Exception {
        call(eMethodCode.AddFriend, j("UserName", user, "Reason", "hi", "AppKey", ""));
    }

    private List<JSONObject> friends() throws Exception {
        // Cleared first, so the result holds only this call's answers, one per friend.
        UnityPlayer.messages.clear();
        call(eMethodCode.GetFriendList, "{}");
        return answers(eMethodCode.GetFriendList);
    }

    private void send(String to, String text) throws Exception {
        // Every field goes as a JSON string, the flags included. AppKey here is KEY, unlike the
        // empty AppKey that invite sends.
        call(eMethodCode.CreateSingleTextConversation, j("AppKey", KEY, "UserName", to, "Text", text,
                "CustomFromName", "", "ExtraKey", "k", "ExtraValue", "v", "IsRetainOfflineMsg", "true",
                "IsShowNotification", "false", "IsEnableCustomNotify", "false", "ConvMsgType", "1"));
    }

    private List<JSONObject> messagesFrom(String user) throws Exception {
        UnityPlayer.messages.clear();
        call(eMethodCode.GetMessge, j("UserName", user, "GroupId", "", "AppKey", KEY, "ReqType", ""));
        return answers(eMethodCode.GetMessge);
    }

    @Test
    public void addFriendToastsWhetherTheInvitationWasSent() throws Exception {
        register("con_ann", "con_bob");
        login("con_ann");
        invite("con_bob");
        assertEquals("发送邀请成功", lastToast());
        // con_nobody was never registered, so this invite is expected to fail.
        invite("con_nobody");
        assertEquals("发送邀请失败", lastToast());
    }

    @Test
    public void friendListAnswersOncePerMutualInvitation() throws Exception {
        register("con_cat", "con_dan", "con_eve");
        login("con_dan");
        invite("con_cat");
        login("con_eve");
        invite("con_cat");
        login("con_cat");
        invite("con_dan");
        // Only con_cat and con_dan have invited each other so far. con_eve's invite is one-sided
        // and must not count.
        assertEquals(1, friends().size());
        // Answering con_eve makes a second mutual pair. The test expects con_dan before con_eve,
        // with distinct user ids.
        invite("con_eve");
        List<JSONObject> list = friends();
        assertEquals(2, list.size());
        assertEquals("con_dan", list.get(0).getString("getUserName"));
        assertEquals("con_eve", list.get(1).getString("getUserName"));
        assertNotEquals(list.get(0).getString("getUserID"), list.get(1).getString("getUserID"));
    }

    @Test
    public void removeFriendByUserIdTakesThemOffTheList() throws Exception {
        register("con_fin", "con_gil");
        login("con_gil");
        invite("con_fin");
        login("con_fin");
        invite("con_gil");
        String id = friends().get(0).getString("getUserID");
        // 999999 is expected to match no friend, so this removal must fail before the real one.
        call(eMethodCode.RemoveFriend, j("friendId", "999999"));
        assertEquals("删除失败", lastToast());
        call(eMethodCode.RemoveFriend, j("friendId", id));
        assertEquals("删除成功", lastToast());
        assertTrue(friends().isEmpty());
    }

    @Test
    public void blacklistedSenderIsRefusedUntilRemoved() throws Exception {
        register("con_hal", "con_ivy");
        login("con_hal");
        call(eMethodCode.AddUsersToBlackList, j("UserName", "con_ivy", "AppKey", ""));
        assertEquals("添加成功", lastToast());
        // Counting toasts, rather than reading the last text, catches a new toast even if its text
        // repeats the previous one.
        int shown = ShadowToast.shownToastCount();
        setting().addUsersToBlackList(activity, EMPTY, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowToast.shownToastCount());
        call(eMethodCode.GetBlackList, "{}");
        List<JSONObject> black = answers(eMethodCode.GetBlackList);
        assertEquals(1, black.size());
        assertEquals("con_ivy", black.get(0).getString("getBlackUserName"));

        // While blacklisted, con_ivy's send must fail, and con_hal then finds nothing from
        // con_ivy.
        login("con_ivy");
        send("con_hal", "refused");
        assertEquals("发送失败", lastToast());
        login("con_hal");
        assertTrue(messagesFrom("con_ivy").isEmpty());

        call(eMethodCode.RemoveUsersToBlackList, j("UserName", "con_ivy", "AppKey", KEY));
        assertEquals("移出成功", lastToast());
        // After removal from the blacklist, the same kind of send succeeds and exactly that one
        // text arrives.
        login("con_ivy");
        send("con_hal", "welcome");
        assertEquals("发送成功", lastToast());
        login("con_hal");
        List<JSONObject> got = messagesFrom("con_ivy");
        assertEquals(1, got.size());
        assertEquals("welcome", got.get(0).getString("getText"));
    }

    @Test
    public void noDisturbIsSetPerUserAndGloballyAndEmptyValuesDoNothing() throws Exception {
        register("con_jim", "con_kay");
        login("con_jim");
        // Nothing has been shown yet in this test, so any toast from these empty-value calls would
        // make the count non-zero.
        setting().setNoDisturb(activity, "con_kay", KEY, EMPTY);
        setting().setNoDisturbGlobal(activity, EMPTY);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        call(eMethodCode.SetNoDisturb, j("UserName", "con_kay", "NoDisturbNum", "1", "AppKey", KEY));
        assertEquals("设置成功", lastToast());
        call(eMethodCode.GetNoDisturbList, "{}");
        // The no-disturb list arrives as one text, matched by the substring userName : con_kay.
        assertTrue(answers(eMethodCode.GetNoDisturbList).get(0).getString("getNoDisturbList")
                .contains("userName : con_kay"));

        call(eMethodCode.SetNoDisturbGlobal, j("NoDisturbNum", "1"));
        // Two toasts in all, one per numbered setting call, confirms that the empty-value calls
        // still showed none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("设置成功", lastToast());
        // Only called; its answer is not checked.
        call(eMethodCode.GetNoDisturbGlobal, "{}");
    }
}
