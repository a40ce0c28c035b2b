/*
 * Drives the message commands through call with JSON built by j, as Unity would, then reads back
 * the JSON answers and toasts to check delivery, images, paging, deletion and retraction. Each
 * test registers its own users and switches sessions with login, so every check of what a receiver
 * got is made after logging in as that receiver. The helpers text, groupText, group, get, last and
 * retract each wrap one command. get clears UnityPlayer.messages first, so its list holds only
 * that GetMessge's answers. Answers to other commands build up across calls and are read by index
 * from the start or the end.
 */
package com.selnedex.XXqqkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;

import com.selnedex.XXqqkp.activity.TypeActivity;
import com.selnedex.XXqqkp.utils.Singleton;
import com.selnedex.XXqqkp.utils.eMethodCode;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class MessageTest extends ChatTestBase {

    /**
     * Sends one single-chat text. With retain "false" the message never reaches a receiver who is
     * not logged in; the first test shows this with msg_c1.
     */
    private void text(String to, String text, String retain) throws Exception {
        call(eMethodCode.CreateSingleTextConversation, j("AppKey", "", "UserName", to, "Text", text,
                "CustomFromName", "", "ExtraKey", "k", "ExtraValue", "v", "IsRetainOfflineMsg", retain,
                "IsShowNotification", "true", "IsEnableCustomNotify", "false", "ConvMsgType", "chat"));
    }

    private void groupText(String gid, String text, String at) throws Exception {
        call(eMethodCode.CreateGroupTextConversation, j("GroupId", gid, "Text", text, "CustomFromName", "",
                "ExtraKey", "k", "ExtraValue", "v", "AtUserName", at, "IsRetainOfflineMsg", "true",
                "IsShowNotification", "true", "IsEnableCustomNotify", "false"));
    }

    /** A group of the logged-in user with those members. */
    private String group(String... members) throws Exception {
        call(eMethodCode.CreateGroup, j("GroupName", "g", "Desc", "d"));
        // CreateGroup answers build up across calls, so the newest one, at the end of the list,
        // holds this group's id.
        List<JSONObject> l = answers(eMethodCode.CreateGroup);
        String gid = l.get(l.size() - 1).getString("getGroupId");
        // Each member is added with its own AddGroupMember call, and none of these calls is
        // checked for success here.
        for (String m : members) call(eMethodCode.AddGroupMember, j("GroupId", gid, "UserName", m, "AppKey", ""));
        return gid;
    }

    /** GetMessge of the chat with user (or of group gid), as a fresh list of answers. */
    private List<JSONObject> get(String user, String gid) throws Exception {
        UnityPlayer.messages.clear();
        // A group is asked for with an empty user name, and then the app key is left empty too; a
        // chat with a user passes KEY instead.
        call(eMethodCode.GetMessge, j("UserName", user, "GroupId", gid, "AppKey", user.isEmpty() ? "" : KEY, "ReqType", "r"));
        return answers(eMethodCode.GetMessge);
    }

    private JSONObject last(String user, String gid) throws Exception {
        List<JSONObject> l = get(user, gid);
        // GetMessge lists messages oldest first, so the last entry is the newest message. An empty
        // list makes get(-1) throw.
        return l.get(l.size() - 1);
    }

    private void retract(String user, String gid, String id) throws Exception {
        call(eMethodCode.Retract, j("UserName", user, "GroupId", gid, "MsgId", id, "AppKey", ""));
    }

    @Test
    public void singleTextReachesTheReceiver() throws Exception {
        register("msg_a1", "msg_b1", "msg_c1");
        login("msg_a1");
        text("msg_b1", "hi", "true");
        assertEquals("发送成功", lastToast());
        // This send has retain "false", and msg_c1 is offline, so the check at the end of the test
        // finds nothing in msg_c1's chat.
        text("msg_c1", "lost", "false");
        login("msg_b1");
        JSONObject m = get("msg_a1", "").get(0);
        assertEquals("hi", m.getString("getText"));
        assertEquals("msg_a1", m.getString("getMsgFromUser"));
        // The answer matches the ConvMsgType that text sends, not the k/v extra.
        assertEquals("chat", m.getString("getStringExtra"));
        login("msg_c1");
        assertEquals(0, get("msg_a1", "").size());
    }

    @Test
    public void groupTextReachesMembersAndAtsOne() throws Exception {
        register("msg_a2", "msg_b2", "msg_c2");
        login("msg_a2");
        String gid = group("msg_b2", "msg_c2");
        groupText(gid, "yo", "msg_b2");
        assertEquals("发送成功", lastToast());
        // Both members must see the group text. Only msg_b2 was named in AtUserName, so isAtMe is
        // "true" for it and "false" for msg_c2.
        for (String member : new String[]{"msg_b2", "msg_c2"}) {
            login(member);
            assertEquals("yo", last("", gid).getString("getText"));
            // Only one session runs here, so the receiver's copy is handed to the event handler as on delivery.
            Singleton.getSingleton(TypeActivity.class).onEvent(
                    new MessageEvent(JMessageClient.getGroupConversation(Long.parseLong(gid)).getLatestMessage()));
            // ReceiveMessage answers build up over both passes of the loop, so the last one comes
            // from this member's event.
            List<JSONObject> ev = answers(eMethodCode.ReceiveMessage);
            assertEquals(String.valueOf(member.equals("msg_b2")), ev.get(ev.size() - 1).getString("isAtMe"));
        }
    }

    @Test
    public void singleImageFromAFile() throws Exception {
        register("msg_a3", "msg_b3");
        login("msg_a3");
        // A real 4x3 PNG in the cache folder gives the send a readable picture file.
        File png = new File(activity.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The JSON is joined by hand with the raw path put in. Each of the three sends below
        // changes one part of it.
        String pic = "{\"UserName\":\"msg_b3\",\"PicturePath\":\"";
        call(eMethodCode.CreateSingleImageConversation, pic + png.getPath() + "\"}");
        assertEquals("发送成功", lastToast());
        // Adding "x" to the path names no file, which gives a different toast from the unknown
        // receiver below.
        call(eMethodCode.CreateSingleImageConversation, pic + png.getPath() + "x\"}");
        assertEquals("请先获取相关参数", lastToast());
        call(eMethodCode.CreateSingleImageConversation, pic.replace("msg_b3", "msg_nobody") + png.getPath() + "\"}");
        assertEquals("发送失败", lastToast());
        login("msg_b3");
        List<JSONObject> l = get("msg_a3", "");
        // Only the first send arrived, so the two failed ones left nothing in msg_b3's chat.
        assertEquals(1, l.size());
        assertEquals("image", l.get(0).getString("getContentType"));
        // Empty StartGet and EndGet ask for the whole record as one text under "message".
        call(eMethodCode.GetRecordMessage, j("UserName", "msg_a3", "StartGet", "", "EndGet", "", "IsOrder", "", "AppKey", ""));
        assertTrue(answers(eMethodCode.GetRecordMessage).get(0).getString("message").contains("~~~消息类型 = image"));
    }

    @Test
    public void getMessagesByIdAndRecordPages() throws Exception {
        register("msg_a4", "msg_b4");
        login("msg_a4");
        // i runs from 0 to 10, so eleven texts, t0 through t10, are sent.
        for (int i = 0; i <= 10; i++) text("msg_b4", "t" + i, "true");
        List<JSONObject> l = get("msg_b4", "");
        // GetMessge gives ten of the eleven, t1 through t10, oldest first, so t0 is left out.
        assertEquals(10, l.size());
        assertEquals("t1", l.get(0).getString("getText"));
        String id = l.get(0).getString("getMsgId");
        call(eMethodCode.GetMessageById, j("MessageId", id, "UserName", "msg_b4", "GroupId", "", "AppKey", ""));
        JSONObject m = answers(eMethodCode.GetMessageById).get(0);
        assertEquals(id, m.getString("messageId"));
        assertEquals("msg_a4", m.getString("sender"));
        // An empty MessageId lists messages instead of looking up one. Answers are not cleared
        // between calls, so the 11 is the one answer above plus ten from this call.
        call(eMethodCode.GetMessageById, j("MessageId", "", "UserName", "msg_b4", "GroupId", "", "AppKey", ""));
        assertEquals(11, answers(eMethodCode.GetMessageById).size());

        String[] page = {"true", "false"};
        // IsOrder "true" reads from the oldest end and "false" from the newest. StartGet 0 and
        // EndGet 2 take two messages from that end, as the asserts below show.
        for (String order : page) {
            call(eMethodCode.GetRecordMessage, j("UserName", "msg_b4", "StartGet", "0", "EndGet", "2", "IsOrder", order, "AppKey", ""));
        }
        // An empty StartGet asks for the whole record even though EndGet is 2; both t0 and t10
        // appear in its answer.
        call(eMethodCode.GetRecordMessage, j("UserName", "msg_b4", "StartGet", "", "EndGet", "2", "IsOrder", "", "AppKey", ""));
        List<JSONObject> r = answers(eMethodCode.GetRecordMessage);
        String oldest = r.get(0).getString("getMessagesFromOldest"), newest = r.get(1).getString("getMessagesFromNewest");
        // The 消 after each text ends the match, so "=t1消" can't be found inside "=t10消".
        assertTrue(oldest.contains("=t0消") && oldest.contains("=t1消") && !oldest.contains("=t2消"));
        assertTrue(newest.contains("=t10消") && newest.contains("=t9消") && !newest.contains("=t8消"));
        assertTrue(r.get(2).getString("message").contains("=t0消") && r.get(2).getString("message").contains("=t10消"));
    }

    @Test
    public void deleteMessagesOfASingleChat() throws Exception {
        register("msg_a5", "msg_b5");
        login("msg_a5");
        text("msg_b5", "one", "true");
        text("msg_b5", "two", "true");
        // Index 0 is the older of the two messages, "one".
        String id = get("msg_b5", "").get(0).getString("getMsgId");
        call(eMethodCode.DeleteMessageById, j("MessageId", id, "UserName", "msg_b5", "GroupId", "", "AppKey", ""));
        // DeleteMessageById answers with what is left in the chat, one answer per remaining
        // message.
        List<JSONObject> l = answers(eMethodCode.DeleteMessageById);
        assertEquals(1, l.size());
        assertEquals("two", l.get(0).getString("getText"));
        call(eMethodCode.DeleteMessage, j("UserName", "msg_b5", "GroupId", "", "AppKey", ""));
        assertEquals("发送成功", lastToast());
        assertEquals(0, get("msg_b5", "").size());
        // Both a user and a group, or neither, count as bad input and give the same error toast.
        for (String[] bad : new String[][]{{"msg_b5", "1"}, {"", ""}}) {
            call(eMethodCode.DeleteMessage, j("UserName", bad[0], "GroupId", bad[1], "AppKey", ""));
            assertEquals("输入参数错误", lastToast());
        }
    }

    @Test
    public void onlyTheSenderRetracts() throws Exception {
        register("msg_a6", "msg_b6");
        login("msg_a6");
        String gid = group("msg_b6");
        text("msg_b6", "x", "true");
        // The sender's own retract leaves nothing in its list of the chat with msg_b6.
        retract("msg_b6", "", get("msg_b6", "").get(0).getString("getMsgId"));
        assertEquals(0, get("msg_b6", "").size());
        groupText(gid, "z", "");
        retract("", gid, last("", gid).getString("getMsgId"));
        // Only checks that "z" is no longer the group's newest text, not what replaced it.
        assertFalse(last("", gid).getString("getText").equals("z"));
        text("msg_b6", "y", "true");
        login("msg_b6");
        // msg_b6 sees only "y", because "x" was retracted before it logged in.
        assertEquals(1, get("msg_a6", "").size());
        assertFalse(last("", gid).getString("getText").equals("z"));
        // msg_b6 did not send "y", so its retract has no effect and "y" stays.
        retract("msg_a6", "", get("msg_a6", "").get(0).getString("getMsgId"));
        assertEquals("y", get("msg_a6", "").get(0).getString("getText"));
    }
}
