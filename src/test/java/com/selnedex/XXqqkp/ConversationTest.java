/*
 * Tests creating single and group conversations, fetching them and their info, listing, deleting
 * and unread counts. A call names either a user for a single conversation or a group id for a
 * group one; passing both or neither is expected to be refused. Answers pile up in
 * UnityPlayer.messages within a test because these helpers do not clear it. Helpers therefore read
 * the newest answer, and assertions pick answers by position or count them against earlier totals.
 */
package com.selnedex.XXqqkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnedex.XXqqkp.utils.eMethodCode;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ConversationTest extends ChatTestBase {

    /** Registers the users, logs the first in and makes a group it owns; answers the group id. */
    private String start(String... users) throws Exception {
        register(users);
        login(users[0]);
        call(eMethodCode.CreateGroup, j("GroupName", "g", "Desc", "d"));
        List<JSONObject> l = answers(eMethodCode.CreateGroup);
        // Earlier answers are not cleared here, so the newest CreateGroup answer is taken.
        return l.get(l.size() - 1).getString("getGroupId");
    }

    private void create(String user, String gid, String type) throws Exception {
        // The result reaches Unity under funId GetConversation, which is how the tests read it.
        call(eMethodCode.CreateConversation, j("UserName", user, "GroupId", gid, "GroupName", "g",
                "ConvType", type, "AppKey", "", "CreateConvType", "c"));
    }

    /** UserName, GroupId and AppKey, the keys of most conversation calls. */
    private static String to(String user, String gid) throws Exception {
        return j("UserName", user, "GroupId", gid, "AppKey", "");
    }

    private String unread(String user, String gid) throws Exception {
        call(eMethodCode.GetUnReadMessage, to(user, gid));
        List<JSONObject> l = answers(eMethodCode.GetUnReadMessage);
        // Takes the newest answer, since nothing is cleared between calls. The count arrives as
        // text, e.g. "2".
        return l.get(l.size() - 1).getString("getUnReadMsgCount");
    }

    private void text(String to) throws Exception {
        call(eMethodCode.CreateSingleTextConversation, j("AppKey", "", "UserName", to, "Text", "hi",
                "CustomFromName", "", "ExtraKey", "k", "ExtraValue", "v", "IsRetainOfflineMsg", "true",
                "IsShowNotification", "true", "IsEnableCustomNotify", "false", "ConvMsgType", "t"));
    }

    @Test
    public void createConversationSingleAndGroup() throws Exception {
        String gid = start("cnv_a1", "cnv_b1");
        create("cnv_b1", "", "single");
        create("", gid, "group");
        // Two creates give two answers in call order, the single conversation first.
        List<JSONObject> l = answers(eMethodCode.GetConversation);
        assertEquals(2, l.size());
        assertEquals("single", l.get(0).getString("getType"));
        assertEquals("group", l.get(1).getString("getType"));
        assertEquals(gid, l.get(1).getString("groupId"));
        assertFalse(l.get(1).getString("getConvId").isEmpty());
    }

    @Test
    public void getConversationAndInfoNeedUserNameOrGroupId() throws Exception {
        String gid = start("cnv_a2", "cnv_b2");
        create("cnv_b2", "", "single");
        call(eMethodCode.AddGroupMember, j("GroupId", gid, "UserName", "cnv_b2", "AppKey", ""));
        call(eMethodCode.GetConversation, j("UserName", "cnv_b2", "GroupId", "", "groupName", "",
                "AppKey", "", "CreateConvType", "t"));
        // Index 1, because index 0 answers the earlier create.
        JSONObject c = answers(eMethodCode.GetConversation).get(1);
        assertEquals("cnv_b2", c.getString("userName"));
        assertEquals("t", c.getString("createConvType"));
        int toasts = ShadowToast.shownToastCount();
        // Both a user and a group, and neither, are the refused forms. Each must toast and answer
        // nothing.
        for (String[] bad : new String[][]{{"cnv_b2", gid}, {"", ""}}) {
            call(eMethodCode.GetConversation, j("UserName", bad[0], "GroupId", bad[1], "groupName", "",
                    "AppKey", "", "CreateConvType", ""));
            assertEquals("输入userName或groupID", lastToast());
            call(eMethodCode.GetConversationInfo, to(bad[0], bad[1]));
        }
        // Four refused calls but only two toasts, so GetConversationInfo is expected to refuse
        // without a toast.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(2, answers(eMethodCode.GetConversation).size());
        assertEquals(0, answers(eMethodCode.GetConversationInfo).size());

        call(eMethodCode.GetConversationInfo, to("cnv_b2", ""));
        call(eMethodCode.GetConversationInfo, to("", gid));
        List<JSONObject> l = answers(eMethodCode.GetConversationInfo);
        assertEquals("cnv_b2", l.get(0).getString("userName"));
        assertEquals("cnv_b2", l.get(0).getString("getTitle"));
        assertEquals("group", l.get(1).getString("getType"));
        assertEquals(gid, l.get(1).getString("groupId"));
        // Group info carries groupId and leaves userName null.
        assertTrue(l.get(1).isNull("userName"));
    }

    @Test
    public void convListsAnswerOncePerConversation() throws Exception {
        String gid = start("cnv_a3", "cnv_b3");
        create("cnv_b3", "", "single");
        create("", gid, "group");
        call(eMethodCode.GetConvList, "{}");
        call(eMethodCode.LocalGetConvList, "{}");
        String all = answers(eMethodCode.GetConvList).toString();
        assertEquals(2, answers(eMethodCode.GetConvList).size());
        // For a group conversation, userName holds the group id.
        assertTrue(all.contains("\"userName\":\"cnv_b3\"") && all.contains("\"userName\":\"" + gid + "\""));
        List<JSONObject> l = answers(eMethodCode.LocalGetConvList);
        assertEquals(2, l.size());
        // The local list's convId for the group must equal getConvId from its creation answer.
        assertEquals(answers(eMethodCode.GetConversation).get(1).getString("getConvId"), l.get(1).getString("convId"));
        assertEquals(gid, l.get(1).getString("groupId"));
    }

    @Test
    public void messagesInAnEnteredConversationAreNotUnread() throws Exception {
        String gid = start("cnv_a4", "cnv_b4", "cnv_c4");
        // Inside the conversation with oneself, a received text must not count as unread. After
        // exit, the next text counts, giving "1".
        call(eMethodCode.EnterConversation, j("UserName", "cnv_a4", "AppKey", ""));
        text("cnv_a4");
        assertEquals("0", unread("cnv_a4", ""));
        call(eMethodCode.ExitConversation, "{}");
        text("cnv_a4");
        assertEquals("1", unread("cnv_a4", ""));

        // The group id goes under the UserName key here.
        call(eMethodCode.EnterGroupConversation, j("UserName", gid));
        call(eMethodCode.AddGroupMember, j("GroupId", gid, "UserName", "cnv_b4", "AppKey", ""));
        // The member added while inside the group conversation must leave the count at 0. The
        // member added after exit makes it 1.
        assertEquals("0", unread("", gid));
        call(eMethodCode.ExitConversation, "{}");
        call(eMethodCode.AddGroupMember, j("GroupId", gid, "UserName", "cnv_c4", "AppKey", ""));
        assertEquals("1", unread("", gid));
    }

    @Test
    public void deleteConversationTakesItOffTheList() throws Exception {
        String gid = start("cnv_a5", "cnv_b5");
        create("cnv_b5", "", "single");
        create("", gid, "group");
        call(eMethodCode.DeleteConversation, to("cnv_b5", ""));
        call(eMethodCode.GetConvList, "{}");
        List<JSONObject> l = answers(eMethodCode.GetConvList);
        assertEquals(1, l.size());
        assertEquals(gid, l.get(0).getString("userName"));
        call(eMethodCode.DeleteConversation, to("", gid));
        call(eMethodCode.GetConvList, "{}");
        // Still one answer in all: the first list call's answer stays, so this second call must
        // add none once both conversations are deleted.
        assertEquals(1, answers(eMethodCode.GetConvList).size());
    }

    @Test
    public void unreadCountAndItsReset() throws Exception {
        register("cnv_a6", "cnv_b6");
        login("cnv_a6");
        text("cnv_b6");
        text("cnv_b6");
        // Switching to the receiver: cnv_b6 counts the two texts from cnv_a6.
        login("cnv_b6");
        assertEquals("2", unread("cnv_a6", ""));
        call(eMethodCode.ResetUnreadCount, to("cnv_a6", ""));
        // The reset state arrives as the string "true".
        assertEquals("true", answers(eMethodCode.ResetUnreadCount).get(0).getString("resetUnreadCountState"));
        assertEquals("0", unread("cnv_a6", ""));
    }
}
