/*
 * Builds one text message for a single or group conversation and sends it. An existing
 * conversation is reused, or a new one is created. Both builders then hand the message to send,
 * which attaches a toast-only completion callback and sends with options parsed from string flags.
 * The class extends Activity, but every toast goes to the activity passed in, and no result
 * reaches Unity.
 */
package com.selnedex.XXqqkp.activity.createmessage;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.List;

/*
 * 功能：创建并发送文字消息
 */
public class CreateMessageActivity extends Activity {

    //单聊文字消息
    public void createSingleTextMessage(Activity activity, String userName, String text, String appKey,
                                        String customFromName, String extraKey, String extraValue,
                                        String isRetainOfflineMsg, String isShowNotification,
                                        String isEnableCustomNotify, String convMsgType) {
        // The existing conversation is looked up first; if it is missing, one is created. If both
        // give null, the send stops with a failure toast and no message is built.
        Conversation conversation = JMessageClient.getSingleConversation(userName, appKey);
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(userName, appKey);
        }
        if (conversation == null) {
            Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        TextContent content = new TextContent(text);
        content.setStringExtra(extraKey, extraValue);
        // Only single chats get the convType extra; group text messages carry just the caller's
        // extra pair.
        content.setStringExtra("convType", convMsgType);
        // customFromName is passed on as the sender's display name.
        Message message = conversation.createSendMessage(content, customFromName);
        send(activity, message, isRetainOfflineMsg, isShowNotification, isEnableCustomNotify);
    }

    //群聊文字消息，atUserName不为空时@该群成员
    public void createGroupTextMessage(Activity activity, String groupId, String text, String customFromName,
                                       String extraKey, String extraValue, String atUserName,
                                       String isRetainOfflineMsg, String isShowNotification,
                                       String isEnableCustomNotify) {
        Conversation conversation = null;
        // A groupId that is not a number, for example "abc", throws NumberFormatException. That
        // leaves the conversation null, so the check below shows "发送失败" and returns.
        try {
            long gId = Long.parseLong(groupId);
            conversation = JMessageClient.getGroupConversation(gId);
            if (conversation == null) {
                conversation = Conversation.createGroupConversation(gId);
            }
        } catch (NumberFormatException e) {
        }
        if (conversation == null) {
            Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        TextContent content = new TextContent(text);
        content.setStringExtra(extraKey, extraValue);
        Message message;
        // A null or empty atUserName builds a plain group message with no @ list.
        if (!TextUtils.isEmpty(atUserName)) {
            // The target of a group conversation is its GroupInfo, which is needed to look up the
            // member to mention.
            GroupInfo groupInfo = (GroupInfo) conversation.getTargetInfo();
            List<UserInfo> atList = new ArrayList<UserInfo>();
            // The member is looked up under the group owner's app key. If the name is not a
            // member, atUser is null and the message is built with an empty @ list instead of
            // failing.
            UserInfo atUser = groupInfo.getGroupMemberInfo(atUserName, groupInfo.getOwnerAppkey());
            if (atUser != null) {
                atList.add(atUser);
            }
            message = conversation.createSendMessage(content, atList, customFromName);
        } else {
            message = conversation.createSendMessage(content, customFromName);
        }
        send(activity, message, isRetainOfflineMsg, isShowNotification, isEnableCustomNotify);
    }

    private void send(final Activity activity, Message message, String isRetainOfflineMsg,
                      String isShowNotification, String isEnableCustomNotify) {
        // The callback is attached before sendMessage, so the completion result has somewhere to
        // go.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseDesc) {
                if (responseCode == 0) {
                    Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        MessageSendingOptions options = new MessageSendingOptions();
        // Boolean.parseBoolean gives true only for "true" in any letter case; null, "1" or "yes"
        // all give false.
        options.setRetainOffline(Boolean.parseBoolean(isRetainOfflineMsg));
        options.setShowNotification(Boolean.parseBoolean(isShowNotification));
        options.setCustomNotificationEnabled(Boolean.parseBoolean(isEnableCustomNotify));
        JMessageClient.sendMessage(message, options);
    }
}
