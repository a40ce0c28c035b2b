/*
 * Routes numbered requests from Unity to a shared chat handler and sends results back to Unity as
 * JSON. CallChatMethod turns the integer into an eMethodCode and switches on it, passing the raw
 * JSON string, unparsed, to the matching ChatMainActivity method. That handler lives in a static
 * field that only the ChatSDKInit branch sets, so ChatSDKInit must be the first call and must have
 * finished before any other code arrives. MsgCallBack goes the other way: it stamps a result map
 * with an enum ordinal and hands it to ChatUtils for delivery.
 */
package com.selnedex.XXqqkp;

import android.app.Activity;
import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;

import com.selnedex.XXqqkp.utils.ChatUtils;
import com.selnedex.XXqqkp.utils.JsonParser;
import com.selnedex.XXqqkp.utils.Singleton;
import com.selnedex.XXqqkp.utils.eMethodCode;

import java.util.Map;

public class ChatMgr {

    /**
     * Shared by every branch and set only inside the ChatSDKInit runnable; until that runnable has
     * run it holds null, so any other branch would throw a NullPointerException.
     */
    private static ChatMainActivity mChatMainActivity;

    /**
     * The context is cast to Activity in the ChatSDKInit and OnCreate branches, so it must be an
     * Activity for those codes. Branches whose handler takes no argument ignore json.
     */
    public static void CallChatMethod(Context context, int enumInt, String json) {
        // Every branch below dispatches on this converted value, not on the raw integer.
        eMethodCode funCode = ChatUtils.valueOfEnum(eMethodCode.class, enumInt);
        switch (funCode) {
            //执行顺序
            case ChatSDKInit:
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK is configured and initialised before the handler is fetched, so
                        // OnCreate runs against an initialised client.
                        JMessageClient.setDebugMode(false);
                        JMessageClient.init(context, true);
                        // Fetched from Singleton instead of created here, so repeated ChatSDKInit
                        // calls go through the same lookup.
                        mChatMainActivity = Singleton.getSingleton(ChatMainActivity.class);
                        // OnCreate is already called as part of init, so a separate OnCreate
                        // request is not needed on first start.
                        mChatMainActivity.OnCreate((Activity) context);
                    }
                });

                break;
            case OnCreate:
                // Unlike the init branch, this runs on the caller's thread.
                mChatMainActivity.OnCreate((Activity) context);
                break;
            case OnDestroy:
                mChatMainActivity.OnDestroy();
                break;
            //功能顺序
            case ChatRegist:
                mChatMainActivity.ChatRegist(json);
                break;
            case ChatLogin:
                mChatMainActivity.ChatLogin(json);
                break;
            case ChatLogOut:
                mChatMainActivity.ChatLogOut();
                break;

            // Branches such as this one call a handler method with no argument, so any json sent
            // with these codes is dropped.
            case GetProfile:
                mChatMainActivity.GetProfile();
                break;
            case CreateGroup:
                mChatMainActivity.CreateGroup(json);
                break;
            case AddGroupMember:
                mChatMainActivity.AddGroupMember(json);
                break;
            case ExitGroup:
                mChatMainActivity.ExitGroup(json);
                break;
            case AddFriend:
                mChatMainActivity.AddFriend(json);
                break;
            case GetFriendList:
                mChatMainActivity.GetFriendList();
                break;
            case RemoveFriend:
                mChatMainActivity.RemoveFriend(json);
                break;
            case AssertEquals:
                mChatMainActivity.AssertEquals(json);
                break;
            case AddUsersToBlackList:
                mChatMainActivity.AddUsersToBlackList(json);
                break;
            case CreateGroupTextConversation:
                mChatMainActivity.CreateGroupTextConversation(json);
                break;
            case CreateSingleImageConversation:
                mChatMainActivity.CreateSingleImageConversation(json);
                break;
            case CreateSingleTextConversation:
                mChatMainActivity.CreateSingleTextConversation(json);
                break;
            case GetSelfInfo:
                mChatMainActivity.GetSelfInfo();
                break;
            case GetUserInfo:
                mChatMainActivity.GetUserInfo(json);
                break;
            case UpdateUserInfo:
                mChatMainActivity.UpdateUserInfo(json);
                break;
            case DeleteConversation:
                mChatMainActivity.DeleteConversation(json);
                break;
            case DeleteMessage:
                mChatMainActivity.DeleteMessage(json);
                break;
            case DeleteMessageById:
                mChatMainActivity.DeleteMessageById(json);
                break;
            case EnterConversation:
                mChatMainActivity.EnterConversation(json);
                break;
            case EnterGroupConversation:
                mChatMainActivity.EnterGroupConversation(json);
                break;
            case ExitConversation:
                mChatMainActivity.ExitConversation();
                break;
            case GetBlackList:
                mChatMainActivity.GetBlackList();
                break;
            case GetConversation:
                mChatMainActivity.GetConversation(json);
                break;
            case GetConversationInfo:
                mChatMainActivity.GetConversationInfo(json);
                break;
            // The case name and method name are spelled as the enum and handler declare them.
            case GetMessge:
                mChatMainActivity.GetMessge(json);
                break;
            case GetNoDisturbGlobal:
                mChatMainActivity.GetNoDisturbGlobal();
                break;
            case GetNoDisturbList:
                mChatMainActivity.GetNoDisturbList();
                break;
            case GetRecordMessage:
                mChatMainActivity.GetRecordMessage(json);
                break;
            case GetUnReadMessage:
                mChatMainActivity.GetUnReadMessage(json);
                break;
            case LocalGetConvList:
                mChatMainActivity.LocalGetConvList();
                break;
            case GetConvList:
                mChatMainActivity.GetConvList();
                break;
            case GetGroupInfo:
                mChatMainActivity.GetGroupInfo(json);
                break;
            case GetGroupMembersList:
                mChatMainActivity.GetGroupMembersList(json);
                break;
            case GetGroupList:
                mChatMainActivity.GetGroupList();
                break;
            case RemoveGroupMembers:
                mChatMainActivity.RemoveGroupMembers(json);
                break;
            case SetBlockedGroupMessage:
                mChatMainActivity.SetBlockedGroupMessage(json);
                break;
            case GetBlockedGroupList:
                mChatMainActivity.GetBlockedGroupList();
                break;
            case UpdateGroupInfo:
                mChatMainActivity.UpdateGroupInfo(json);
                break;
            case RemoveUsersToBlackList:
                mChatMainActivity.RemoveUsersToBlackList(json);
                break;
            case ResetUnreadCount:
                mChatMainActivity.ResetUnreadCount(json);
                break;
            case Retract:
                mChatMainActivity.Retract(json);
                break;
            case CreateConversation:
                mChatMainActivity.CreateConversation(json);
                break;
            case SetNoDisturb:
                mChatMainActivity.SetNoDisturb(json);
                break;
            case UpdatePassWord:
                mChatMainActivity.UpdatePassWord(json);
                break;
            case UpdateUserAvatar:
                mChatMainActivity.UpdateUserAvatar(json);
                break;
            case SetNoDisturbGlobal:
                mChatMainActivity.SetNoDisturbGlobal(json);
                break;
            case GetMessageById:
                mChatMainActivity.GetMessageById(json);
                break;
            // The case name differs from the handler it calls: GetPicturePath runs PickPhoto and
            // ignores json.
            case GetPicturePath:
                mChatMainActivity.PickPhoto();
                break;
            // Any code without a case is ignored silently, with no callback sent.
            default:
                break;
        }
    }

    /**
     * Changes the caller's map in place, so data must be mutable; put replaces any funId the map
     * already held. funId is the constant's position in its enum, for example "2" for the third
     * constant.
     */
    public static void MsgCallBack(Enum<?> funEnum, Map<String, String> data) {
        data.put("funId", String.valueOf(funEnum.ordinal()));
        // funId is added first so that it becomes part of the serialised JSON.
        String jsonStr = JsonParser.stringMapToJson(data);
        // The two strings are passed through to ChatUtils as the receiving object's name and the
        // method to call on it.
        ChatUtils.SendMsgToUnity("AndroidInterface", "ReceiveChatCallBack", jsonStr);
    }

}
