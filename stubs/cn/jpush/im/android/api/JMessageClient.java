// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api;

import android.content.Context;
import cn.jpush.im.android.api.callback.*;
import cn.jpush.im.android.api.model.*;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;
import java.io.File;
import java.util.List;

/**
 * The client's entry points (the work is done by Server). Callbacks come later on the main looper;
 * code 0 is success. A null or empty app key means the app's own (manifest meta-data JPUSH_APPKEY).
 * Conversation getters answer null when nobody is logged in or there is no such conversation.
 */
public class JMessageClient {
    /**
     * msgRoaming is ignored in this stub, while the SDK uses it to turn message roaming on.
     */
    public static void init(Context context, boolean msgRoaming) { Server.init(context); }
    /**
     * This does nothing in this stub, while the SDK switches its debug logging.
     */
    public static void setDebugMode(boolean debug) { }
    /** Events go to the receiver's public onEvent(X) / onEventMainThread(X) where X is the event's class. */
    public static void registerEventReceiver(Object receiver) { Server.receiver(receiver, true); }
    public static void unRegisterEventReceiver(Object receiver) { Server.receiver(receiver, false); }

    public static void register(String name, String password, BasicCallback cb) { Server.signUp(name, password, cb); }
    public static void login(String name, String password, BasicCallback cb) { Server.login(name, password, cb); }
    public static void logout() { Server.logout(); }
    public static UserInfo getMyInfo() { return Server.myInfo(); }
    public static boolean isCurrentUserPasswordValid(String password) { return Server.passwordValid(password); }
    public static void updateUserPassword(String old, String neu, BasicCallback cb) { Server.changePassword(old, neu, cb); }
    public static void getUserInfo(String name, String appKey, GetUserInfoCallback cb) { Server.userInfo(name, appKey, cb); }
    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback cb) { Server.updateMyInfo(field, info, cb); }
    public static void updateUserAvatar(File avatar, BasicCallback cb) { Server.updateAvatar(avatar, cb); }

    public static void addUsersToBlacklist(List<String> names, String appKey, BasicCallback cb) { Server.blacklist(names, appKey, true, cb); }
    public static void delUsersFromBlacklist(List<String> names, String appKey, BasicCallback cb) { Server.blacklist(names, appKey, false, cb); }
    public static void getBlacklist(GetBlacklistCallback cb) { Server.blacklist(cb); }
    public static void setNoDisturbGlobal(int noDisturb, BasicCallback cb) { Server.quietAll(noDisturb, cb); }
    public static void getNoDisturbGlobal(IntegerCallback cb) { Server.quietAll(cb); }
    public static void getNoDisturblist(GetNoDisurbListCallback cb) { Server.quietList(cb); }
    public static void getBlockedGroupsList(GetGroupInfoListCallback cb) { Server.blockedGroups(cb); }

    public static void createGroup(String name, String desc, CreateGroupCallback cb) { Server.createGroup(name, desc, cb); }
    public static void getGroupIDList(GetGroupIDListCallback cb) { Server.groupIds(cb); }
    public static void getGroupInfo(long groupId, GetGroupInfoCallback cb) { Server.groupInfo(groupId, cb); }
    public static void getGroupMembers(long groupId, GetGroupMembersCallback cb) { Server.groupMembers(groupId, cb); }
    public static void addGroupMembers(long groupId, String appKey, List<String> names, BasicCallback cb) { Server.changeMembers(groupId, appKey, names, true, cb); }
    public static void removeGroupMembers(long groupId, String appKey, List<String> names, BasicCallback cb) { Server.changeMembers(groupId, appKey, names, false, cb); }
    public static void exitGroup(long groupId, BasicCallback cb) { Server.exitGroup(groupId, cb); }
    public static void updateGroupName(long groupId, String name, BasicCallback cb) { Server.updateGroup(groupId, name, true, cb); }
    public static void updateGroupDescription(long groupId, String desc, BasicCallback cb) { Server.updateGroup(groupId, desc, false, cb); }

    public static Conversation getSingleConversation(String name) { return Server.single(name, null); }
    public static Conversation getSingleConversation(String name, String appKey) { return Server.single(name, appKey); }
    public static Conversation getGroupConversation(long groupId) { return Server.group(groupId); }
    /** In the order they were made. */
    public static List<Conversation> getConversationList() { return Server.conversations(false); }
    /** The one with the latest message first. */
    public static List<Conversation> getConversationListByDefault() { return Server.conversations(true); }
    public static boolean deleteSingleConversation(String name, String appKey) { return Server.deleteSingle(name, appKey); }
    public static boolean deleteGroupConversation(long groupId) { return Server.deleteGroup(groupId); }
    /** While in a conversation, arriving messages don't add to its unread count. */
    public static void enterSingleConversation(String name, String appKey) { Server.enterSingle(name, appKey); }
    public static void enterGroupConversation(long groupId) { Server.enterGroup(groupId); }
    public static void exitConversation() { Server.exitConversation(); }

    public static void sendMessage(Message message) { Server.send(message, null); }
    public static void sendMessage(Message message, MessageSendingOptions options) { Server.send(message, options); }
}
