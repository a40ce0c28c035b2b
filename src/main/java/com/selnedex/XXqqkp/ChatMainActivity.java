/*
 * Acts as a bridge for a chat client built on the JMessage SDK. Each public method takes a JSON
 * string, reads named fields through ChatUtils.StringToJSONObject, and forwards them to one of
 * several helper objects, most of them fetched from Singleton by OnCreate. Login and registration
 * call JMessageClient directly and retry from inside their callbacks, using counters and the last
 * parameter string kept in fields. OnCreate(Activity) must run before any other method, because
 * every forwarding method uses the stored activity and helpers, and OnDestroy undoes the event
 * registration made there.
 */
package com.selnedex.XXqqkp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.selnedex.XXqqkp.activity.TypeActivity;
import com.selnedex.XXqqkp.activity.createmessage.CreateImageMsgActivity;
import com.selnedex.XXqqkp.activity.createmessage.CreateMessageActivity;
import com.selnedex.XXqqkp.utils.ChatUtils;
import com.selnedex.XXqqkp.utils.Singleton;
import com.selnedex.XXqqkp.utils.eMethodCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Activity, but onCreate adds no setup; callers drive the object through OnCreate,
 * OnDestroy and the public command methods.
 */
public class ChatMainActivity extends Activity {
    /*声明需要使用的activity*/
    Activity mActivity;
    /**
     * Helper fields are null until OnCreate fills them, so calling any forwarding method before
     * OnCreate throws NullPointerException.
     */
    TypeActivity mTypeActivity;
    GroupInfoActivity mGroupInfoActivity;
    SettingMainActivity mSettingMainActivity;
    FriendContactManager mFriendContactManager;
    CreateMessageActivity mCreateMessageActivity;
    CreateImageMsgActivity mCreateImageMsgActivity;
    ConversationActivity mConversationActivity;

    public static String FILE_DIR = "sdcard/QQKPChat/recvFiles/";//接收文件的存储路径
    public static String PICTURE_DIR = "sdcard/QQKPChat/pictures/";
    /**
     * Computed once when the class loads, from Environment.getExternalStorageDirectory() plus a
     * fixed app cache subpath.
     */
    public static String PICTURE_SAVE_DIR = Environment
            .getExternalStorageDirectory() + "/Android/data/com.selnedex.XXqqkp/cache/chat";
    private static String KEY_APP_KEY = "JPUSH_APPKEY";
    private static String APP_KEY;

    /**
     * 自动登录变量，判定是否还未登陆，若未登录，则继续执行登录操作
     */
    private String loginParam;
    /**
     * Login retry counter: loginAgain retries only while it is at most 5, and a successful login
     * resets it to 0.
     */
    private int loginTime;
    /**
     * Last registration JSON passed to ChatRegist, kept so registeAgain can replay the same
     * request.
     */
    private String registeParam;
    /**
     * Registration retry counter: registeAgain retries only while it is at most 3; nothing shown
     * here resets it, so the limit applies across calls.
     */
    private int registeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the framework callback runs here; helper lookup and event registration happen in
        // OnCreate(Activity), which the host must call itself.
        super.onCreate(savedInstanceState);

    }

    /**
     * 获取各功能单例并注册事件
     *
     * @param mActivity 创建的窗口
     */
    public void OnCreate(Activity mActivity) {
        // Stored activity is the context passed to every helper call and the source of the intent
        // in PickPhoto.
        this.mActivity = mActivity;
        // All helpers except SettingMainActivity are fetched before registering events, so
        // TypeActivity is ready when RegisterEvent is called.
        mTypeActivity = Singleton.getSingleton(TypeActivity.class);
        mGroupInfoActivity = Singleton.getSingleton(GroupInfoActivity.class);
        mFriendContactManager = Singleton.getSingleton(FriendContactManager.class);
        mCreateMessageActivity = Singleton.getSingleton(CreateMessageActivity.class);
        mCreateImageMsgActivity = Singleton.getSingleton(CreateImageMsgActivity.class);
        mConversationActivity = Singleton.getSingleton(ConversationActivity.class);
        mSettingMainActivity = Singleton.getSingleton(SettingMainActivity.class);
        // Paired with UnRegisterEvent in OnDestroy; keep the two calls balanced when changing the
        // lifecycle.
        mTypeActivity.RegisterEvent();


    }

    /**
     * 释放资源，注销事件监听，隐藏Dialog
     */
    public void OnDestroy() {
        // Depends on OnCreate having set mTypeActivity; calling OnDestroy first throws
        // NullPointerException.
        mTypeActivity.UnRegisterEvent();
        ChatUtils.HideDialog();

    }

    /**
     * 自动登录
     */
    private void loginAgain() {
        // Retries only while no user is logged in and the counter is at most 5. Trace: the first
        // failure sees 0, retries and counts to 1; the failure that sees 5 retries and counts to
        // 6, and the next failure stops. That is six retries at most.
        if (JMessageClient.getMyInfo() == null && loginTime <= 5) {
            // Replays the stored loginParam; ChatLogin stores it again, so the field keeps the
            // same string.
            ChatLogin(loginParam);
            // Incremented after the new login call is issued, not after its result arrives.
            loginTime++;
        }

    }

    /**
     * 自动注册
     */
    private void registeAgain() {
        // Trace: failures that see 0, 1, 2 and 3 each retry, so at most four retries follow the
        // first attempt, across all calls.
        if (registeCount <= 3) {
            ChatRegist(registeParam);
            registeCount++;
        }
    }

    /**
     * 登录聊天系统
     */
    public void ChatLogin(String loginParam) {
        // Defaults of empty strings mean a missing key still leads to a login call, with empty
        // credentials.
        String username = "";
        String password = "";
        JSONObject loginObj = ChatUtils.StringToJSONObject(loginParam);
        // getString throws JSONException on a missing key, so a missing UserName also leaves
        // PassWord unread and empty.
        try {
            username = loginObj.getString("UserName");
            password = loginObj.getString("PassWord");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("JMessage", username);
        // Saved before the asynchronous login so that loginAgain can resend the same parameters
        // from the callback.
        this.loginParam = loginParam;
        JMessageClient.login(username, password, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseDesc) {
                // This code treats response code 0 as success; any other code goes to the retry
                // path.
                if (responseCode == 0) {
                    loginTime = 0;
                } else {
                    loginAgain();
                }
            }
        });
    }

    /**
     * 登出聊天系统
     */
    public void ChatLogOut() {
        // Logout happens only when a user is logged in; the dialog is hidden in both branches.
        if (JMessageClient.getMyInfo() != null) {
            JMessageClient.logout();
            ChatUtils.HideDialog();
        } else {
            ChatUtils.HideDialog();
        }
    }

    /**
     * 添加好友
     */
    public void AddFriend(String AddFriendParam) {
        String name = "";
        String appkey = "";
        String reason = "";
        JSONObject addfriendObj = ChatUtils.StringToJSONObject(AddFriendParam);
        try {
            // Keys are read in the order UserName, Reason, AppKey. A missing Reason stops the try
            // block and leaves AppKey empty as well.
            name = addfriendObj.getString("UserName");
            reason = addfriendObj.getString("Reason");
            appkey = addfriendObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The friend request is sent even when parsing failed, with whichever fields were read
        // before the exception.
        mFriendContactManager.addFriendRequest(mActivity, name, appkey, reason);
    }

    /**
     * 删除好友
     */
    public void RemoveFriend(String RemoveFriendParam) {
        int friendId = 0;
        JSONObject removefriendObj = ChatUtils
                .StringToJSONObject(RemoveFriendParam);
        try {
            // The id arrives as a string and is parsed here. A non-numeric value throws
            // NumberFormatException, which the JSONException catch does not handle.
            friendId = Integer.parseInt(removefriendObj.getString("friendId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // friendId stays 0 if the key is missing.
        mFriendContactManager.deleteFriend(mActivity, friendId);
    }

    /**
     * 获取好友列表
     */
    public void GetFriendList() {
        mFriendContactManager.getFriendList(mActivity);
    }

    /**
     * 获取群list
     */
    public void GetGroupList() {
        mGroupInfoActivity.getGroupIDList(mActivity);
    }

    /**
     * 创建一个会话
     */
    public void CreateConversation(String CreateConversationParam) {
        JSONObject CreateConversationObj = ChatUtils
                .StringToJSONObject(CreateConversationParam);
        String name = "";
        String groupid = "";
        String convtype = "";
        String appKey = "";
        String groupName = "";
        String createConvType = "";
        try {
            // Six keys read in sequence. A missing GroupId, for example, leaves GroupId,
            // GroupName, ConvType, AppKey and CreateConvType all empty.
            name = CreateConversationObj.getString("UserName");
            groupid = CreateConversationObj.getString("GroupId");
            groupName = CreateConversationObj.getString("GroupName");
            convtype = CreateConversationObj.getString("ConvType");
            appKey = CreateConversationObj.getString("AppKey");
            createConvType = CreateConversationObj.getString("CreateConvType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Argument order (name, groupid, convtype, appKey, groupName, createConvType) differs from
        // the read order; keep it matched to the helper's signature.
        mConversationActivity.createConversation(mActivity, name, groupid,
                convtype, appKey, groupName, createConvType);
    }

    /**
     * 创建一条消息
     */
    public void CreateSingleTextConversation(
            String CreateSingleTextConversationParam) {
        String userName = "";
        String message = "";
        String extraKey = "";
        String extraValue = "";
        String customFromName = "";
        String appKey = "";
        String isRetainOfflineMsg = "";
        String isShowNotification = "";
        String isEnableCustomNotify = "";
        String convMsgType = "";
        JSONObject CreateSingleTextConversationObj = ChatUtils
                .StringToJSONObject(CreateSingleTextConversationParam);
        try {
            // AppKey is read first here, unlike most methods. A missing UserName then leaves every
            // later field empty.
            appKey = CreateSingleTextConversationObj.getString("AppKey");
            userName = CreateSingleTextConversationObj.getString("UserName");
            message = CreateSingleTextConversationObj.getString("Text");
            customFromName = CreateSingleTextConversationObj.getString("CustomFromName");
            extraKey = CreateSingleTextConversationObj.getString("ExtraKey");
            extraValue = CreateSingleTextConversationObj.getString("ExtraValue");
            isRetainOfflineMsg = CreateSingleTextConversationObj.getString("IsRetainOfflineMsg");
            isShowNotification = CreateSingleTextConversationObj.getString("IsShowNotification");
            isEnableCustomNotify = CreateSingleTextConversationObj.getString("IsEnableCustomNotify");
            convMsgType = CreateSingleTextConversationObj.getString("ConvMsgType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The three Is* flags and ConvMsgType are passed as raw strings; any parsing is left to
        // the helper.
        mCreateMessageActivity.createSingleTextMessage(mActivity, userName, message, appKey, customFromName, extraKey, extraValue, isRetainOfflineMsg, isShowNotification, isEnableCustomNotify, convMsgType);

    }

    /**
     * 注册聊天账号
     */
    public void ChatRegist(String RegisteParam) {
        JSONObject RegisteObj = ChatUtils.StringToJSONObject(RegisteParam);
        String username = "";
        String password = "";
        try {
            username = RegisteObj.getString("UserName");
            password = RegisteObj.getString("PassWord");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Saved before the request so registeAgain can replay it from the callback.
        registeParam = RegisteParam;
        // Copied into a final local so the anonymous callback can capture the user name parsed
        // above.
        final String callBackUserName = username;
        JMessageClient.register(username, password, new BasicCallback() {

            @Override
            public void gotResult(int responseCode, String responseDesc) {
                if (responseCode == 0) {
                    // On success the registered name is reported under the key "registUserName"
                    // with method code ChatRegist; receivers of that callback depend on this key.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("registUserName", callBackUserName);
                    ChatMgr.MsgCallBack(eMethodCode.ChatRegist, map);
                } else {
                    // Any nonzero code triggers a retry with the saved parameters, subject to the
                    // registeCount limit.
                    registeAgain();
                }
            }
        });
    }

    /**
     * 创建一个图片消息
     */
    public void CreateSingleImageConversation(String param) {
        JSONObject CreateSingleImageConversationObj = ChatUtils.StringToJSONObject(param);
        String userName = "";
        String picturePath = "";
        try {
            userName = CreateSingleImageConversationObj.getString("UserName");
            picturePath = CreateSingleImageConversationObj.getString("PicturePath");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the user name and picture path are passed; the helper's method name says it builds
        // the image content asynchronously from the file.
        mCreateImageMsgActivity.createImageContentAsyncFile(mActivity, userName, picturePath);
    }

    /**
     * 创建群组
     */
    public void CreateGroup(String CreateGroupParam) {
        String name = "";
        String desc = "";
        JSONObject CreateGroupObj = ChatUtils
                .StringToJSONObject(CreateGroupParam);
        try {
            // GroupName is read before Desc, so a missing name leaves both empty.
            name = CreateGroupObj.getString("GroupName");
            desc = CreateGroupObj.getString("Desc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mGroupInfoActivity.createGroup(mActivity, name, desc);
    }

    /**
     * 获取个人资料
     */
    public void GetSelfInfo() {
        // No parameters; the helper uses only the stored activity.
        mSettingMainActivity.getSelfInfo(mActivity);
    }

    /**
     * 获取用户资料
     */
    public void GetProfile() {
        // Unlike most calls, no activity is passed here.
        mTypeActivity.getProfile();
    }

    /**
     * 获取指定用户信息
     */
    public void GetUserInfo(String Param) {
        JSONObject GetUserInfoObj = ChatUtils.StringToJSONObject(Param);
        String userName = "";
        String appKey = "";
        try {
            // UserName is read first, so if it is missing AppKey stays empty too.
            userName = GetUserInfoObj.getString("UserName");
            appKey = GetUserInfoObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSettingMainActivity.getUserInfo(mActivity, userName, appKey);
    }

    /**
     * 更新个人资料
     */
    public void UpdateUserInfo(String param) {
        JSONObject updateuserinfoObj = ChatUtils.StringToJSONObject(param);
        String name = "";
        String address = "";
        String region = "";
        String birthday = "";
        String signature = "";
        int gender = 0;
        try {
            name = updateuserinfoObj.getString("NickName");
            region = updateuserinfoObj.getString("Region");
            signature = updateuserinfoObj.getString("Signature");
            birthday = updateuserinfoObj.getString("Birthday");
            address = updateuserinfoObj.getString("Address");
            // Gender comes from the "CheckedId" key as a numeric string, read last. A non-numeric
            // value throws NumberFormatException, which this catch does not handle, and a missing
            // key leaves gender 0.
            gender = Integer.parseInt(updateuserinfoObj.getString("CheckedId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Argument order is name, region, signature, birthday, address, gender, which matches the
        // read order, not the declaration order.
        mSettingMainActivity.updateUserInfo(mActivity, name, region, signature, birthday, address, gender);
    }

    /**
     * 获取群资料
     */
    public void GetGroupInfo(String param) {
        JSONObject getgroupinfoObj = ChatUtils.StringToJSONObject(param);
        String groupid = "";
        String appKey = "";
        try {
            // GroupId is read before AppKey, and only the group id is forwarded below.
            groupid = getgroupinfoObj.getString("GroupId");
            appKey = getgroupinfoObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mGroupInfoActivity.getGroupInfo(mActivity, groupid);
    }

    /**
     * 获取图片接口
     */
    public void PickPhoto() {
        // Opens SettingMainActivity as a new screen through an explicit intent from the stored
        // activity; no parameters are passed to it.
        mActivity.startActivity(new Intent(mActivity, SettingMainActivity.class));
    }

    /**
     * 更新图片
     */
    public void UpdateUserAvatar(String param) {
        JSONObject UpdateUserAvatarObj = ChatUtils.StringToJSONObject(param);
        String picturePath = "";
        try {
            // A missing PicturePath leaves an empty path, which is still forwarded to the helper.
            picturePath = UpdateUserAvatarObj.getString("PicturePath");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSettingMainActivity.updateUserAvatar(mActivity, picturePath);
    }

    /**
     * 将好友添加到黑名单
     */
    public void AddUsersToBlackList(String Param) {
        JSONObject AddUsersToBlackListObj = ChatUtils
                .StringToJSONObject(Param);
        String userName = "";
        String appKey = "";
        try {
            // UserName must come before AppKey in the read order; a missing user name leaves both
            // empty.
            userName = AddUsersToBlackListObj.getString("UserName");
            appKey = AddUsersToBlackListObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSettingMainActivity.addUsersToBlackList(mActivity, userName, appKey);
    }

    /**
     * 从被添加到黑名单中，删除用户
     */
    public void RemoveUsersToBlackList(String Param) {
        JSONObject RemoveUsersToBlackListObj = ChatUtils
                .StringToJSONObject(Param);
        String userName = "";
        String appKey = "";
        try {
            // Same key names as AddUsersToBlackList, so the two calls take the same JSON shape.
            userName = RemoveUsersToBlackListObj.getString("UserName");
            appKey = RemoveUsersToBlackListObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSettingMainActivity.removeUsersToBlackList(mActivity, userName, appKey);
    }

    /**
     * 更改登录密码
     */
    public void UpdatePassWord(String Param) {
        JSONObject UpdatePassWordObj = ChatUtils.StringToJSONObject(Param);
        String oldPassWord = "";
        String newPassWord = "";
        try {
            oldPassWord = UpdatePassWordObj.getString("OldPassWord");
            // The new password key is spelled "NewPassword", with a lowercase w, unlike
            // "OldPassWord".
            newPassWord = UpdatePassWordObj.getString("NewPassword");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSettingMainActivity.updatePassWord(mActivity, oldPassWord, newPassWord);
    }

    /**
     * 校验输入的密码
     */
    public void AssertEquals(String Param) {
        JSONObject AssertEqualsObj = ChatUtils.StringToJSONObject(Param);
        String inputPassWord = "";
        try {
            inputPassWord = AssertEqualsObj.getString("InputPassWord");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The input password is handed to the helper as a raw string for checking.
        mSettingMainActivity.assertEquals(mActivity, inputPassWord);
    }

    /**
     * 重置未读消息数量为0
     */
    public void ResetUnreadCount(String param) {
        JSONObject ResetUnreadCountObj = ChatUtils.StringToJSONObject(param);
        String userName = "";
        String groupId = "";
        String appKey = "";
        try {
            // Reads UserName, GroupId and AppKey in that order.
            userName = ResetUnreadCountObj.getString("UserName");
            groupId = ResetUnreadCountObj.getString("GroupId");
            appKey = ResetUnreadCountObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The helper takes userName, appKey, groupId, which differs from the read order.
        mConversationActivity.resetUnreadCount(mActivity, userName, appKey, groupId);
    }

    /**
     * 获取对应某一条会话信息
     */
    public void GetConversation(String param) {
        JSONObject GetConversationObj = ChatUtils.StringToJSONObject(param);
        String userName = "";
        String groupId = "";
        String appKey = "";
        String groupName = "";
        String createConvType = "";
        try {
            userName = GetConversationObj.getString("UserName");
            groupId = GetConversationObj.getString("GroupId");
            // The group name key here is lowercase "groupName", unlike "GroupName" in
            // CreateConversation.
            groupName = GetConversationObj.getString("groupName");
            appKey = GetConversationObj.getString("AppKey");
            createConvType = GetConversationObj.getString("CreateConvType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Argument order matches CreateConversation's name fields but leaves out ConvType.
        mConversationActivity.GetConversation(mActivity, userName, groupId, appKey, groupName, createConvType);
    }

    /**
     * 获取会话详细信息
     */
    public void GetConversationInfo(String param) {
        JSONObject GetConversationInfoObj = ChatUtils.StringToJSONObject(param);
        String userName = "";
        String groupId = "";
        String appKey = "";
        try {
            userName = GetConversationInfoObj.getString("UserName");
            groupId = GetConversationInfoObj.getString("GroupId");
            appKey = GetConversationInfoObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same appKey-before-groupId order as ResetUnreadCount.
        mConversationActivity.getConversationInfo(mActivity, userName, appKey, groupId);
    }

    /**
     * 获取会话列表
     */
    public void GetConvList() {
        // No activity is passed, unlike LocalGetConvList.
        mConversationActivity.getConvList();
    }

    /**
     * 添加群成员
     */
    public void AddGroupMember(String param) {
        JSONObject AddGroupMemberObj = ChatUtils.StringToJSONObject(param);
        String GroupId = "";
        String UserName = "";
        String appKey = "";
        try {
            // GroupId comes first. A single member name is passed as a string, despite the plural
            // helper name.
            GroupId = AddGroupMemberObj.getString("GroupId");
            UserName = AddGroupMemberObj.getString("UserName");
            appKey = AddGroupMemberObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mGroupInfoActivity.addGroupMembers(mActivity, GroupId, UserName, appKey);
    }

    /**
     * 获取群组成员列表
     */
    public void GetGroupMembersList(String param) {
        JSONObject GetGroupMembersListObj = ChatUtils.StringToJSONObject(param);
        String groupid = "";
        try {
            groupid = GetGroupMembersListObj.getString("GroupId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only GroupId is read, so an empty or missing key forwards an empty id.
        mGroupInfoActivity.getGroupMembersList(mActivity, groupid);
    }

    /**
     * 更新群信息
     */
    public void UpdateGroupInfo(String param) {
        JSONObject UpdateGroupInfoObj = ChatUtils.StringToJSONObject(param);
        String groupid = "";
        String groupName = "";
        String groupDesc = "";
        try {
            groupid = UpdateGroupInfoObj.getString("GroupId");
            // The name and description keys are lowercase "groupName" and "groupDesc".
            groupName = UpdateGroupInfoObj.getString("groupName");
            groupDesc = UpdateGroupInfoObj.getString("groupDesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mGroupInfoActivity.updateGroupInfo(mActivity, groupid, groupName, groupDesc);
    }

    /**
     * 删除群成员
     */
    public void RemoveGroupMembers(String param) {
        JSONObject RemoveGroupMembersObj = ChatUtils.StringToJSONObject(param);
        String groupId = "";
        String groupMemberName = "";
        String appKey = "";
        try {
            groupId = RemoveGroupMembersObj.getString("GroupId");
            // The member key is "MemberName", not "UserName".
            groupMemberName = RemoveGroupMembersObj.getString("MemberName");
            appKey = RemoveGroupMembersObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mGroupInfoActivity.removeGroupMembers(mActivity, groupId, groupMemberName, appKey);
    }

    /**
     * 设置免打扰
     */
    public void SetNoDisturb(String param) {
        JSONObject SetNoDisturbObj = ChatUtils.StringToJSONObject(param);
        String userName = "";
        String noDisturbNum = "";
        String appKey = "";
        try {
            userName = SetNoDisturbObj.getString("UserName");
            // NoDisturbNum stays a string here.
            noDisturbNum = SetNoDisturbObj.getString("NoDisturbNum");
            appKey = SetNoDisturbObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The helper takes appKey before noDisturbNum, which is the reverse of the read order.
        mSettingMainActivity.setNoDisturb(mActivity, userName, appKey, noDisturbNum);
    }

    /**
     * 获取免打扰
     */
    public void GetNoDisturbList() {
        // No parameters; only the stored activity is passed.
        mSettingMainActivity.getNoDisturbList(mActivity);
    }

    /**
     * 设置屏蔽群消息
     */
    public void SetBlockedGroupMessage(String param) {
        JSONObject SetBlockedGroupMessageObj = ChatUtils
                .StringToJSONObject(param);
        String groupId = "";
        String setOrDel = "";
        try {
            groupId = SetBlockedGroupMessageObj.getString("GroupId");
            // SetOrDel is passed through unparsed; its accepted values are decided by the helper.
            setOrDel = SetBlockedGroupMessageObj.getString("SetOrDel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mGroupInfoActivity.setBlockedGroupMessage(mActivity, groupId, setOrDel);
    }

    /**
     * 获得已屏蔽群列表
     */
    public void GetBlockedGroupList() {
        // No parameters; only the stored activity is passed.
        mGroupInfoActivity.getBlockedGroupList(mActivity);
    }

    /**
     * 获取黑名单
     */
    public void GetBlackList() {
        // No parameters; only the stored activity is passed.
        mSettingMainActivity.getBlackList(mActivity);
    }

    /**
     * 进入群聊会话界面
     */
    public void EnterGroupConversation(String Param) {
        JSONObject EnterGroupConversationObj = ChatUtils
                .StringToJSONObject(Param);
        String groupId = "";
        try {
            // The group id is read from the "UserName" key, so callers must send it under that
            // name.
            groupId = EnterGroupConversationObj.getString("UserName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mConversationActivity.enterGroupConversation(mActivity, groupId);
    }

    /**
     * 获取单条消息
     */
    public void GetMessageById(String Param) {
        JSONObject GetMessageByIdObj = ChatUtils.StringToJSONObject(Param);
        String messageId = "";
        String userName = "";
        String groupId = "";
        String appKey = "";
        try {
            // MessageId is read first. If it is missing, user, group and app key all stay empty.
            messageId = GetMessageByIdObj.getString("MessageId");
            userName = GetMessageByIdObj.getString("UserName");
            groupId = GetMessageByIdObj.getString("GroupId");
            appKey = GetMessageByIdObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The helper takes appKey before groupId.
        mConversationActivity
                .getMessageById(mActivity, messageId, userName, appKey, groupId);
    }

    /**
     * 进入会话界面
     */
    public void EnterConversation(String Param) {
        JSONObject EnterConversationObj = ChatUtils.StringToJSONObject(Param);
        String userName = "";
        String appKey = "";
        try {
            // One-to-one entry needs only UserName and AppKey, with no group field.
            userName = EnterConversationObj.getString("UserName");
            appKey = EnterConversationObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mConversationActivity.enterConversation(mActivity, userName, appKey);
    }

    /**
     * 退出会话界面
     */
    public void ExitConversation() {
        // No parameters beyond the stored activity.
        mConversationActivity.exitConversation(mActivity);
    }

    /**
     * 提交退群
     */
    public void ExitGroup(String Param) {
        JSONObject ExitGroupObj = ChatUtils.StringToJSONObject(Param);
        String groupId = "";
        try {
            // Only GroupId is read.
            groupId = ExitGroupObj.getString("GroupId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mGroupInfoActivity.exitGroup(mActivity, groupId);
    }

    /**
     * 删除会话
     */
    public void DeleteConversation(String Param) {
        JSONObject DeleteConversationObj = ChatUtils.StringToJSONObject(Param);
        String userName = "";
        String groupId = "";
        String appKey = "";
        try {
            userName = DeleteConversationObj.getString("UserName");
            groupId = DeleteConversationObj.getString("GroupId");
            appKey = DeleteConversationObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here the order is userName, groupId, appKey, unlike getConversationInfo.
        mConversationActivity.deleteConversation(mActivity, userName, groupId, appKey);
    }

    /**
     * 获取消息
     */
    public void GetMessge(String Param) {
        JSONObject GetMessgeObj = ChatUtils.StringToJSONObject(Param);
        String userName = "";
        String groupId = "";
        String appKey = "";
        String reqType = "";
        try {
            userName = GetMessgeObj.getString("UserName");
            groupId = GetMessgeObj.getString("GroupId");
            appKey = GetMessgeObj.getString("AppKey");
            // ReqType is read last and passed as a raw string.
            reqType = GetMessgeObj.getString("ReqType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mConversationActivity.getMessage(mActivity, userName, groupId, appKey, reqType);
    }

    /**
     * 获取未读信息数
     */
    public void GetUnReadMessage(String Param) {
        JSONObject GetUnReadMessageObj = ChatUtils.StringToJSONObject(Param);
        String userName = "";
        String groupId = "";
        String appKey = "";
        try {
            userName = GetUnReadMessageObj.getString("UserName");
            groupId = GetUnReadMessageObj.getString("GroupId");
            appKey = GetUnReadMessageObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // appKey comes before groupId in this helper call.
        mConversationActivity.getUnReadMessage(mActivity, userName, appKey, groupId);
    }

    /**
     * 删除消息
     */
    public void DeleteMessage(String Param) {
        JSONObject DeleteMessageObj = ChatUtils.StringToJSONObject(Param);
        String userName = "";
        String groupId = "";
        String appKey = "";
        try {
            userName = DeleteMessageObj.getString("UserName");
            groupId = DeleteMessageObj.getString("GroupId");
            appKey = DeleteMessageObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No message id is read here, unlike DeleteMessageById.
        mConversationActivity.deleteMessage(mActivity, userName, groupId, appKey);
    }

    /**
     * 撤回消息
     */
    public void Retract(String Param) {
        JSONObject RetractObj = ChatUtils.StringToJSONObject(Param);
        String userName = "";
        String groupId = "";
        String appKey = "";
        String msgId = "";
        try {
            userName = RetractObj.getString("UserName");
            groupId = RetractObj.getString("GroupId");
            // The message id key is "MsgId" here, while GetMessageById and DeleteMessageById use
            // "MessageId".
            msgId = RetractObj.getString("MsgId");
            appKey = RetractObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The helper takes userName, appKey, groupId, msgId.
        mConversationActivity.retract(mActivity, userName, appKey, groupId, msgId);
    }

    /**
     * 获取本地对话列表
     */
    public void LocalGetConvList() {
        // Takes the stored activity, unlike GetConvList.
        mConversationActivity.localGetConvList(mActivity);
    }

    /**
     * 根据消息ID删除消息
     */
    public void DeleteMessageById(String Param) {
        JSONObject DeleteMessageByIdObj = ChatUtils.StringToJSONObject(Param);
        String messageId = "";
        String userName = "";
        String groupId = "";
        String appKey = "";
        try {
            // Same keys and read order as GetMessageById.
            messageId = DeleteMessageByIdObj.getString("MessageId");
            userName = DeleteMessageByIdObj.getString("UserName");
            groupId = DeleteMessageByIdObj.getString("GroupId");
            appKey = DeleteMessageByIdObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The helper takes appKey before groupId.
        mConversationActivity.deleteMessageById(mActivity, messageId, userName, appKey, groupId);
    }

    /**
     * 获取聊天记录
     */
    public void GetRecordMessage(String Param) {
        JSONObject GetRecordMessageObj = ChatUtils.StringToJSONObject(Param);
        String userName = "";
        String appKey = "";
        String StartGet = "";
        String EndGet = "";
        String IsOrder = "";
        try {
            userName = GetRecordMessageObj.getString("UserName");
            // StartGet, EndGet and IsOrder stay strings; they are read before AppKey, so a missing
            // bound also leaves AppKey empty.
            StartGet = GetRecordMessageObj.getString("StartGet");
            EndGet = GetRecordMessageObj.getString("EndGet");
            IsOrder = GetRecordMessageObj.getString("IsOrder");
            appKey = GetRecordMessageObj.getString("AppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // There is no GroupId, so this path takes only a user and app key.
        mConversationActivity.getRecordMessage(mActivity, userName, StartGet, EndGet, IsOrder, appKey);
    }

    /**
     * 创建群组文字消息
     */
    public void CreateGroupTextConversation(String Param) {
        JSONObject GroupTextConversationObj = ChatUtils
                .StringToJSONObject(Param);
        String GroupId = "";
        String text = "";
        String extraKey = "";
        String extraValue = "";
        String customFromName = "";
        String atUserName = "";
        String isRetainOfflineMsg = "";
        String isShowNotification = "";
        String isEnableCustomNotify = "";
        try {
            // GroupId is read first, so a missing group id leaves every other field empty.
            GroupId = GroupTextConversationObj.getString("GroupId");
            text = GroupTextConversationObj.getString("Text");
            customFromName = GroupTextConversationObj
                    .getString("CustomFromName");
            extraKey = GroupTextConversationObj.getString("ExtraKey");
            extraValue = GroupTextConversationObj.getString("ExtraValue");
            // AtUserName is a single string forwarded unchanged.
            atUserName = GroupTextConversationObj.getString("AtUserName");
            isRetainOfflineMsg = GroupTextConversationObj.getString("IsRetainOfflineMsg");
            isShowNotification = GroupTextConversationObj.getString("IsShowNotification");
            isEnableCustomNotify = GroupTextConversationObj.getString("IsEnableCustomNotify");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the single-chat message, there is no AppKey or ConvMsgType here.
        mCreateMessageActivity.createGroupTextMessage(mActivity, GroupId, text, customFromName, extraKey, extraValue, atUserName, isRetainOfflineMsg, isShowNotification, isEnableCustomNotify);

    }

    /**
     * 更新全局免打扰
     */
    public void SetNoDisturbGlobal(String param) {
        JSONObject SetNoDisturbGlobalObj = ChatUtils
                .StringToJSONObject(param);
        String NoDisturbNum = "";
        try {
            // The only key read; a missing key forwards an empty string.
            NoDisturbNum = SetNoDisturbGlobalObj.getString("NoDisturbNum");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Applies to all conversations, unlike SetNoDisturb, which takes a user.
        mSettingMainActivity.setNoDisturbGlobal(mActivity, NoDisturbNum);
    }

    /**
     * 获取全局免打扰设置
     */
    public void GetNoDisturbGlobal() {
        // No parameters; only the stored activity is passed.
        mSettingMainActivity.getNoDisturbGlobal(mActivity);
    }

}
