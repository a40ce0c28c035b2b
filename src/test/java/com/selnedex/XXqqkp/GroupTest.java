/*
 * Tests creating groups, adding and removing members, listing groups and members, reading and
 * changing group info, leaving, and blocking group messages. ask() clears UnityPlayer.messages,
 * makes one call and collects one field from each answer with a given funId. That funId may differ
 * from the call's own: GetGroupList is read from GetGroupInfo answers. Ownership and membership
 * rules are exercised by switching logins between steps.
 */
package com.selnedex.XXqqkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnedex.XXqqkp.utils.eMethodCode;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupTest extends ChatTestBase {

    private String createGroup(String name) throws Exception {
        UnityPlayer.messages.clear();
        call(eMethodCode.CreateGroup, j("GroupName", name, "Desc", name + " desc"));
        // Cleared just before, so get(0) is this call's own answer.
        return answers(eMethodCode.CreateGroup).get(0).getString("getGroupId");
    }

    private void add(String gid, String user) throws Exception {
        call(eMethodCode.AddGroupMember, j("GroupId", gid, "UserName", user, "AppKey", ""));
    }

    private void remove(String gid, String user) throws Exception {
        // Removal names the member under MemberName, not UserName.
        call(eMethodCode.RemoveGroupMembers, j("GroupId", gid, "MemberName", user, "AppKey", ""));
    }

    /** The values under key of the answers that call gives with funId code. */
    private List<String> ask(eMethodCode method, String json, eMethodCode code, String key) throws Exception {
        UnityPlayer.messages.clear();
        call(method, json);
        List<String> values = new ArrayList<>();
        // One value per matching answer, in arrival order; a missing key throws JSONException.
        for (JSONObject a : answers(code)) values.add(a.getString(key));
        return values;
    }

    private List<String> members(String gid) throws Exception {
        return ask(eMethodCode.GetGroupMembersList, j("GroupId", gid), eMethodCode.GetGroupMembersList, "getGroupMemberName");
    }

    private List<String> groupList() throws Exception {
        // GetGroupList answers arrive under funId GetGroupInfo, one per group, each read at
        // groupID.
        return ask(eMethodCode.GetGroupList, "{}", eMethodCode.GetGroupInfo, "groupID");
    }

    private JSONObject info(String gid) throws Exception {
        UnityPlayer.messages.clear();
        call(eMethodCode.GetGroupInfo, j("GroupId", gid, "AppKey", ""));
        return answers(eMethodCode.GetGroupInfo).get(0);
    }

    private void sendText(String gid, String text) throws Exception {
        call(eMethodCode.CreateGroupTextConversation, j("GroupId", gid, "Text", text, "CustomFromName", "",
                "ExtraKey", "k", "ExtraValue", "v", "AtUserName", "", "IsRetainOfflineMsg", "true",
                "IsShowNotification", "false", "IsEnableCustomNotify", "false"));
    }

    private List<String> texts(String gid) throws Exception {
        // Reads the texts of the group's conversation, with UserName left empty.
        return ask(eMethodCode.GetMessge, j("UserName", "", "GroupId", gid, "AppKey", "", "ReqType", ""),
                eMethodCode.GetMessge, "getText");
    }

    @Test
    public void createGroupAnswersTheNewGroupId() throws Exception {
        register("grp_ada");
        login("grp_ada");
        String gid = createGroup("first");
        // A non-numeric id fails here with NumberFormatException.
        assertTrue(Long.parseLong(gid) > 0);
        assertEquals(Arrays.asList(gid), groupList());
    }

    @Test
    public void membersAreAddedListedAndRemovedOnlyByTheOwner() throws Exception {
        register("grp_own", "grp_mia", "grp_ned");
        login("grp_own");
        String gid = createGroup("club");
        add(gid, "grp_mia");
        add(gid, "grp_ned");
        // grp_nobody is not registered, so only two AddGroupMember answers are expected.
        add(gid, "grp_nobody");
        List<JSONObject> added = answers(eMethodCode.AddGroupMember);
        assertEquals(2, added.size());
        assertEquals(gid, added.get(0).getString("getGroupId"));
        assertEquals("grp_mia", added.get(0).getString("getUserName"));
        // The owner comes first, then the members in the order they were added.
        assertEquals(Arrays.asList("grp_own", "grp_mia", "grp_ned"), members(gid));

        login("grp_mia");
        // grp_mia is a member but not the owner, so her removal must change nothing.
        remove(gid, "grp_ned");
        assertEquals(Arrays.asList("grp_own", "grp_mia", "grp_ned"), members(gid));
        login("grp_own");
        remove(gid, "grp_ned");
        assertEquals("删除成功", lastToast());
        assertEquals(Arrays.asList("grp_own", "grp_mia"), members(gid));
    }

    @Test
    public void groupListHasOnlyMyGroupsAndGroupInfoKeepsTheMessages() throws Exception {
        register("grp_gil", "grp_hub");
        login("grp_hub");
        // A group owned by another user must not appear in grp_gil's list.
        createGroup("theirs");
        login("grp_gil");
        String gid = createGroup("mine");
        assertEquals(Arrays.asList(gid), groupList());

        sendText(gid, "hello");
        JSONObject info = info(gid);
        assertEquals("mine", info.getString("groupName"));
        assertEquals("grp_gil", info.getString("getGroupOwner"));
        assertEquals("mine desc", info.getString("getGroupDescription"));
        // The text sent before the info call must still be among the group's messages.
        assertTrue(texts(gid).contains("hello"));
    }

    @Test
    public void updateGroupInfoChangesNameAndDescription() throws Exception {
        register("grp_ian");
        login("grp_ian");
        String gid = createGroup("old");
        call(eMethodCode.UpdateGroupInfo, j("GroupId", gid, "groupName", "new", "groupDesc", "new desc"));
        assertEquals("修改群组名成功", lastToast());
        JSONObject info = info(gid);
        assertEquals("new", info.getString("groupName"));
        assertEquals("new desc", info.getString("getGroupDescription"));
    }

    @Test
    public void exitGroupTakesTheGroupOffMyList() throws Exception {
        register("grp_jo", "grp_kim");
        login("grp_jo");
        String gid = createGroup("exit");
        add(gid, "grp_kim");
        login("grp_kim");
        assertEquals(Arrays.asList(gid), groupList());
        // ExitGroup answers once, with the id of the group left.
        assertEquals(Arrays.asList(gid), ask(eMethodCode.ExitGroup, j("GroupId", gid), eMethodCode.ExitGroup, "getGroupId"));
        assertTrue(groupList().isEmpty());
    }

    @Test
    public void blockedGroupMessagesDoNotReachTheMember() throws Exception {
        register("grp_lou", "grp_max", "grp_ola");
        login("grp_lou");
        String gid = createGroup("news");
        add(gid, "grp_max");
        add(gid, "grp_ola");
        login("grp_max");
        // After SetOrDel "1", the group must show in the member's blocked list.
        call(eMethodCode.SetBlockedGroupMessage, j("GroupId", gid, "SetOrDel", "1"));
        assertEquals("设置成功", lastToast());
        List<String> blocked = ask(eMethodCode.GetBlockedGroupList, "{}", eMethodCode.GetBlockedGroupList, "getBlockedGroupList");
        // The blocked list is one text answer, which must contain the id.
        assertTrue(blocked.get(0).contains(gid));

        login("grp_lou");
        sendText(gid, "extra");
        // grp_ola, who did not block the group, sees the text; grp_max, who blocked it, must not.
        login("grp_ola");
        assertTrue(texts(gid).contains("extra"));
        login("grp_max");
        assertFalse(texts(gid).contains("extra"));
    }
}
