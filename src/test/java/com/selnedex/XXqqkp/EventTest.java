/*
 * Checks that changes on the chat side reach Unity as ReceiveMessage answers. These are a text to
 * oneself, a clicked notification, a group member change, friend invitation notices, a password
 * change, an avatar update and a group info change. Each step clears UnityPlayer.messages just
 * before it and then expects exactly one ReceiveMessage through event(), except the group info
 * change, which expects two. Contact notices are expected only once the receiving user logs in,
 * which is why loginFresh clears messages before logging in.
 */
package com.selnedex.XXqqkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;

import com.selnedex.XXqqkp.activity.TypeActivity;
import com.selnedex.XXqqkp.utils.FileUtils;
import com.selnedex.XXqqkp.utils.Singleton;
import com.selnedex.XXqqkp.utils.eMethodCode;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class EventTest extends ChatTestBase {

    /** The only ReceiveMessage that reached Unity since the last clear. */
    private JSONObject event() throws Exception {
        List<JSONObject> events = answers(eMethodCode.ReceiveMessage);
        // Exactly one is required, so a duplicate delivery fails as surely as a missing one.
        assertEquals(1, events.size());
        return events.get(0);
    }

    /** Logs in with Unity's messages cleared first, so only what the login brings stays. */
    private void loginFresh(String user) {
        UnityPlayer.messages.clear();
        login(user);
    }

    private String createGroup() throws Exception {
        call(eMethodCode.CreateGroup, "{\"GroupName\":\"g\",\"Desc\":\"d\"}");
        // get(0) relies on this being the only CreateGroup answer since the last clear.
        return answers(eMethodCode.CreateGroup).get(0).getString("getGroupId");
    }

    @Test
    public void textToSelfAndGroupMemberChangeReachUnity() throws Exception {
        register("evt_self", "evt_mem");
        loginFresh("evt_self");
        // Texting oneself lets one session both send and receive.
        call(eMethodCode.CreateSingleTextConversation, "{\"AppKey\":\"\",\"UserName\":\"evt_self\",\"Text\":\"hi\","
                + "\"CustomFromName\":\"\",\"ExtraKey\":\"k\",\"ExtraValue\":\"v\",\"IsRetainOfflineMsg\":\"true\","
                + "\"IsShowNotification\":\"true\",\"IsEnableCustomNotify\":\"false\",\"ConvMsgType\":\"single\"}");
        JSONObject text = event();
        assertEquals("hi", text.getString("getText"));
        assertEquals("evt_self", text.getString("getFromName"));
        assertEquals("single", text.getString("conversationType"));
        UnityPlayer.messages.clear();
        // The click event is built from the conversation's latest message and handed straight to
        // the TypeActivity singleton. It must reach Unity again as the same text.
        Singleton.getSingleton(TypeActivity.class).onEvent(
                new NotificationClickEvent(JMessageClient.getSingleConversation("evt_self").getLatestMessage()));
        assertEquals("hi", event().getString("getText"));

        String id = createGroup();
        UnityPlayer.messages.clear();
        call(eMethodCode.AddGroupMember, "{\"GroupId\":\"" + id + "\",\"UserName\":\"evt_mem\",\"AppKey\":\"\"}");
        JSONObject notice = event();
        assertEquals("evt_self added evt_mem to the group", notice.getString("getStringExtra"));
        assertEquals("[evt_mem]", notice.getString("getUserNames"));
    }

    @Test
    public void contactNoticesReachUnityWhenUserLogsIn() throws Exception {
        register("evt_a", "evt_b");
        loginFresh("evt_a");
        call(eMethodCode.AddFriend, "{\"UserName\":\"evt_b\",\"Reason\":\"hello\",\"AppKey\":\"\"}");
        // The sender gets no notice of its own invite.
        assertTrue(UnityPlayer.messages.isEmpty());

        loginFresh("evt_b");
        JSONObject invite = event();
        assertEquals("evt_a", invite.getString("fromUserName"));
        assertEquals("hello", invite.getString("reason"));

        // evt_b inviting evt_a back is seen by evt_a, on next login, as acceptance.
        call(eMethodCode.AddFriend, "{\"UserName\":\"evt_a\",\"Reason\":\"ok\",\"AppKey\":\"\"}");
        loginFresh("evt_a");
        assertEquals("对方接受了你的好友邀请", event().getString("inviteAccepted"));

        call(eMethodCode.GetFriendList, "{}");
        String friendId = answers(eMethodCode.GetFriendList).get(0).getString("getUserID");
        call(eMethodCode.RemoveFriend, "{\"friendId\":\"" + friendId + "\"}");
        assertEquals("删除成功", lastToast());
        loginFresh("evt_b");
        assertEquals("对方将你从好友中删除", event().getString("inviteDeleted"));
    }

    @Test
    public void passwordProfileAndConversationChangesReachUnity() throws Exception {
        register("evt_pw");
        loginFresh("evt_pw");
        call(eMethodCode.UpdatePassWord, "{\"OldPassWord\":\"pw\",\"NewPassword\":\"pw2\"}");
        JSONObject login = event();
        assertEquals("user_password_change", login.getString("reason"));
        assertEquals("evt_pw", login.getString("userName"));

        UnityPlayer.messages.clear();
        // A picture from the app's assets is written to storage, and its path is sent as
        // PicturePath.
        String path = FileUtils.writeImageInAssetsToSDCard(activity);
        call(eMethodCode.UpdateUserAvatar, "{\"PicturePath\":\"" + path + "\"}");
        assertEquals("evt_pw", event().getString("updateUserName"));

        String id = createGroup();
        call(eMethodCode.CreateConversation, "{\"UserName\":\"\",\"GroupId\":\"" + id + "\",\"GroupName\":\"\","
                + "\"ConvType\":\"group\",\"AppKey\":\"\",\"CreateConvType\":\"\"}");
        // Cleared after the group conversation exists, so only the update's events are counted.
        UnityPlayer.messages.clear();
        call(eMethodCode.UpdateGroupInfo, "{\"GroupId\":\"" + id + "\",\"groupName\":\"n\",\"groupDesc\":\"\"}");
        List<JSONObject> refresh = answers(eMethodCode.ReceiveMessage);
        // Two ReceiveMessage answers are expected; only the first is checked, by substring.
        assertEquals(2, refresh.size());
        String text = refresh.get(0).getString("strRefreshMessage");
        assertTrue(text, text.contains(id) && text.contains("target_info_changed"));
    }
}
