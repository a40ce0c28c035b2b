/*
 * Receives JMessage IM SDK events and flattens each one into a map of string keys and values. The
 * map is passed to ChatMgr.MsgCallBack with an eMethodCode. RegisterEvent must run before any
 * onEvent or onEventMainThread handler is called, and onDestroy or UnRegisterEvent stops delivery.
 * Every handler builds its own map and sends it under ReceiveMessage, while getProfile uses
 * GetProfile. For clicked image and voice notifications, the map is sent later from the SDK's
 * download callback instead of before the handler returns.
 */
package com.selnedex.XXqqkp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MyInfoUpdatedEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.selnedex.XXqqkp.ChatMgr;
import com.selnedex.XXqqkp.utils.eMethodCode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TypeActivity extends Activity {
    String createTime;
    public static final String TAG = "TypeActivity";
    /**
     * Holds the app key passed to initData, as at most one entry.
     */
    private ArrayList<String> mData;

    private void initData(String appkey) {
        mData = new ArrayList<>();
        // An empty key leaves the list empty rather than adding a blank entry.
        if (appkey.length() != 0) {
            mData.add(appkey);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData("YOUR_JPUSH_APP_KEY");

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * After registration the SDK routes each event to the onEvent or onEventMainThread overload
     * whose parameter type matches. Nothing below fires until this has been called.
     */
    public void RegisterEvent() {
        JMessageClient.registerEventReceiver(this);
    }

    public void UnRegisterEvent() {
        JMessageClient.unRegisterEventReceiver(this);
    }

    public void getProfile() {
        Map<String, String> callbackMap = new HashMap<>();
        UserInfo myInfo = JMessageClient.getMyInfo();
        // When the SDK reports no current user, nothing is sent, so the caller gets no GetProfile
        // reply at all.
        if (myInfo != null) {
            callbackMap.put("getUserName", myInfo.getUserName());
            callbackMap.put("getAppKey", myInfo.getAppKey());

            ChatMgr.MsgCallBack(eMethodCode.GetProfile, callbackMap);
        }
    }

    public void onEventMainThread(ConversationRefreshEvent event) {
        Map<String, String> callbackMap = new HashMap<>();
        Conversation conv = event.getConversation();
        ConversationRefreshEvent.Reason reason = event.getReason();

        // A refresh without a conversation is dropped. Otherwise the text joins the target id and
        // the reason's toString into one human-readable line under a single key.
        if (null != conv) {
            String strRefreshMessage = String.format(Locale.SIMPLIFIED_CHINESE, "收到ConversationRefreshEvent事件,待刷新的会话是%s.\n", conv.getTargetId());
            strRefreshMessage += "  事件发生的原因 : " + reason;

            callbackMap.put("strRefreshMessage", strRefreshMessage);
            ChatMgr.MsgCallBack(eMethodCode.ReceiveMessage, callbackMap);
        }
    }

    /**
     * 消息漫游,离线消息拉取会接收到
     */
    public void onEventMainThread(OfflineMessageEvent event) {
    }

    /**
     * 接收消息类事件
     *
     * @param event 消息事件
     */
    public void onEvent(MessageEvent event) {
        Map<String, String> callbackMap = new HashMap<>();
        Message msg = event.getMessage();
        MessageContent content = msg.getContent();//获取消息内容
        // Only text and event-notification messages produce a callback. Any other content type
        // reaches no case, and the map is discarded unsent.
        switch (msg.getContentType()) {
            case text:
                TextContent textContent = (TextContent) content;
                // For group messages the target info is a GroupInfo. For single chats it is the
                // peer's UserInfo, and the two branches cast accordingly.
                if (msg.getTargetType() == ConversationType.group) {

                    GroupInfo groupInfo = (GroupInfo) msg.getTargetInfo();
                    long groupID = groupInfo.getGroupID();
                    String groupName = groupInfo.getGroupName();
                    String groupDesc = groupInfo.getGroupDescription();
                    String ownerName = groupInfo.getGroupOwner();
                    // The owner, convId, group id, name and description are added only when a
                    // local group conversation exists for the id. conversationType is set to group
                    // either way.
                    try {
                        Conversation conversation = JMessageClient.getGroupConversation(groupID);
                        if (conversation != null) {
                            callbackMap.put("owner", ownerName);
                            callbackMap.put("convId", conversation.getId());
                            callbackMap.put("groupId", String.valueOf(groupID));
                            callbackMap.put("groupName", groupName);
                            callbackMap.put("groupDesc", groupDesc);
                            Log.i("JMessage", String.valueOf(groupID));
                        }
                    } catch (NumberFormatException e) {

                    }
                    callbackMap.put("conversationType", "group");
                } else {
                    UserInfo userInfo = (UserInfo) msg.getTargetInfo();
                    // The single-chat convId comes from the conversation looked up by the peer's
                    // user name and app key.
                    callbackMap.put("convId", JMessageClient.getSingleConversation(userInfo.getUserName(), userInfo.getAppKey()).getId());
                    callbackMap.put("conversationType", "single");
                }
                // String.valueOf turns a missing extra into the literal text "null" rather than
                // omitting the key, and the same applies to the extras map below.
                callbackMap.put("getStringExtra", String.valueOf(textContent.getStringExtra("convType")));
                // The creation time is sent as its plain decimal long value.
                callbackMap.put("getMsgDate", String.valueOf(msg.getCreateTime()));
                callbackMap.put("getFromAppKey", msg.getFromAppKey());
                callbackMap.put("getFromName", msg.getFromUser().getUserName());
                callbackMap.put("getContentType", String.valueOf(msg.getContentType()));
                callbackMap.put("getText", textContent.getText());
                callbackMap.put("getStringExtras", String.valueOf(textContent.getStringExtras()));
                callbackMap.put("isAtMe", String.valueOf(msg.isAtMe()));
                callbackMap.put("isAtAll", String.valueOf(msg.isAtAll()));
                ChatMgr.MsgCallBack(eMethodCode.ReceiveMessage, callbackMap);
                break;

            // Both keys here are added only when the SDK value is non-null, so this case can send
            // an empty map. The event text reuses the key getStringExtra.
            case eventNotification:
                EventNotificationContent notificationContent = (EventNotificationContent) content;
                String type = notificationContent.getEventText();//获取群成员变动的详细通知内容
                List<String> users = notificationContent.getUserNames();
                if (type != null) {
                    callbackMap.put("getStringExtra", type);
                }
                if (users != null) {
                    callbackMap.put("getUserNames", users.toString());
                }
                ChatMgr.MsgCallBack(eMethodCode.ReceiveMessage, callbackMap);
                break;

        }
    }

    /**
     * 监听好友变动
     */
    public void onEvent(ContactNotifyEvent event) {
        Map<String, String> callbackMap = new HashMap<>();
        String reason = event.getReason();//原因

        String fromUserName = event.getFromUsername();//发出邀请方

        String fromUserAppKey = event.getfromUserAppKey();//发出的邀请的appKey

        // Each contact event type fills different keys, so the receiver must tell them apart by
        // which key is present. Only invite_received carries the sender name, app key and reason.
        switch (event.getType()) {
            case invite_received://收到好友邀请
                callbackMap.put("fromUserName", fromUserName);
                callbackMap.put("fromUserAppKey", fromUserAppKey);
                callbackMap.put("reason", reason);
                break;
            case invite_accepted://对方接收了你的好友邀请
                callbackMap.put("inviteAccepted", "对方接受了你的好友邀请");
                break;
            case invite_declined://对方拒绝了你的好友邀请
                callbackMap.put("inviteDeclined", "对方拒绝了你的好友邀请" + event.getReason());
                break;
            case contact_deleted://对方将你从好友中删除
                callbackMap.put("inviteDeleted", "对方将你从好友中删除");
                break;
            default:


        }
        // This is sent for every type, including the default case, in which case the map is empty.
        ChatMgr.MsgCallBack(eMethodCode.ReceiveMessage, callbackMap);
    }

    /**
     * 消息点击事件
     */
    public void onEvent(NotificationClickEvent event) {
        // The map is final because the anonymous download and progress callbacks below capture it
        // and fill it after this method returns.
        final Map<String, String> callbackMap = new HashMap<>();
        Message notificationMessage = event.getMessage();
        MessageContent fromContent = notificationMessage.getContent();

        // Only text, image and voice notifications are handled. Other types send nothing.
        switch (notificationMessage.getContentType()) {
            case text:
                TextContent textContent = (TextContent) fromContent;
                callbackMap.put("getContentType", String.valueOf(notificationMessage.getContentType()));
                callbackMap.put("getText", textContent.getText());
                callbackMap.put("getStringExtras", String.valueOf(textContent.getStringExtras()));
                callbackMap.put("isAtMe", String.valueOf(notificationMessage.isAtMe()));
                callbackMap.put("isAtAll", String.valueOf(notificationMessage.isAtAll()));
                ChatMgr.MsgCallBack(eMethodCode.ReceiveMessage, callbackMap);
                break;
            case image:
                ImageContent imageContent = (ImageContent) fromContent;
                // Only the thumbnail is downloaded, not the full image.
                imageContent.downloadThumbnailImage(notificationMessage, new DownloadCompletionCallback() {
                    @Override
                    public void onComplete(int status, String desc, File file) {
                        // The download finishes asynchronously, so the map is sent from here,
                        // after onEvent has already returned. A status of 0 is the only case that
                        // writes a path.
                        if (status == 0) {
                            callbackMap.put("getImagePath", file.getAbsolutePath());
                        }
                        ChatMgr.MsgCallBack(eMethodCode.ReceiveMessage, callbackMap);
                    }
                });
                // Progress values land in the same map, so a progressStr entry only reaches
                // ChatMgr if it is written before onComplete sends the map.
                notificationMessage.setOnContentDownloadProgressCallback(new ProgressUpdateCallback() {
                    @Override
                    public void onProgressUpdate(double n) {
                        // The fraction is scaled and truncated toward zero, e.g. n = 0.456 gives
                        // 45.6, cast to 45, giving "45%".
                        String progressStr = (int) (n * 100) + "%";
                        callbackMap.put("progressStr", progressStr);
                    }
                });

                break;
            case voice:
                VoiceContent voiceContent = (VoiceContent) fromContent;
                // The voice branch registers no progress callback, so its map carries only
                // getVoicePath, and only on status 0.
                voiceContent.downloadVoiceFile(notificationMessage, new DownloadCompletionCallback() {
                    @Override
                    public void onComplete(int status, String desc, File file) {
                        if (status == 0) {
                            // This uses getPath, while the image branch uses getAbsolutePath, so
                            // the voice path form depends on how the SDK built the File.
                            callbackMap.put("getVoicePath", file.getPath());
                        }
                        ChatMgr.MsgCallBack(eMethodCode.ReceiveMessage, callbackMap);
                    }

                });

                break;
        }
    }

    /**
     * 监听登录状态
     */
    public void onEvent(LoginStateChangeEvent event) {
        Map<String, String> callbackMap = new HashMap<>();
        LoginStateChangeEvent.Reason reason = event.getReason();
        UserInfo userInfo = event.getMyInfo();
        // The reason enum is sent by its toString name alongside the affected user's name.
        callbackMap.put("reason", reason.toString());
        callbackMap.put("userName", userInfo.getUserName());
        ChatMgr.MsgCallBack(eMethodCode.ReceiveMessage, callbackMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the activity from the SDK's receivers so events are no longer delivered to
        // a destroyed instance. It mirrors UnRegisterEvent.
        JMessageClient.unRegisterEventReceiver(this);
    }

    public void onEvent(MyInfoUpdatedEvent event) {
        Map<String, String> callbackMap = new HashMap<>();
        UserInfo updateUserInfo = event.getMyInfo();
        // Only the updated user name is forwarded, not the other changed profile fields.
        callbackMap.put("updateUserName", updateUserInfo.getUserName());
        ChatMgr.MsgCallBack(eMethodCode.ReceiveMessage, callbackMap);
    }

}
