/*
 * Wraps JMessageClient conversation calls for single and group chats: looking up, creating,
 * entering, leaving and deleting conversations, and reading, deleting and retracting their
 * messages. Most methods choose the conversation by which of userName and groupId is non-empty:
 * userName alone means a single chat with appKey, and groupId alone means a group. Results are not
 * returned. They go out as String maps passed to ChatMgr.MsgCallBack with an eMethodCode value,
 * and the list methods make one call per conversation or message. The private getConversation
 * helper also stores the target's UserInfo or GroupInfo in two fields, which getConversationInfo
 * reads right after calling it.
 */
package com.selnedex.XXqqkp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.selnedex.XXqqkp.utils.ChatUtils;
import com.selnedex.XXqqkp.utils.eMethodCode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationActivity extends Activity {

	/**
	 * Target user of the last single conversation found by getConversation. Nothing clears it, so
	 * it can still hold a user from an earlier call.
	 */
	private UserInfo mUserInfo;
	/**
	 * Target group of the last group conversation found by getConversation. Like mUserInfo, it is
	 * only ever overwritten, never reset.
	 */
	private GroupInfo mGroupInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 获取单聊或群聊会话，并回调会话信息
	 * 
	 * @param context
	 * @param userName
	 * @param groupId
	 * @param appKey
	 * @param groupName
	 * @param createConvType
	 */
	public void GetConversation(Activity context, String userName,
			String groupId, String appKey, String groupName,
			String createConvType) {
		// The map is filled and sent only when a conversation exists, so a lookup that finds
		// nothing reports nothing.
		Map<String, String> map = new HashMap<String, String>();
		Conversation conversation = null;

		// Exactly one of userName and groupId must be non-empty. With both or neither set, the
		// method shows a toast and returns.
		if (!TextUtils.isEmpty(userName) && TextUtils.isEmpty(groupId)) {
			conversation = JMessageClient.getSingleConversation(userName,
					appKey);
		} else if (!TextUtils.isEmpty(groupId) && TextUtils.isEmpty(userName)) {
			// groupId must parse as a decimal long. The parseLong call here is not wrapped in a
			// try.
			conversation = JMessageClient.getGroupConversation(Long
					.parseLong(groupId));
		} else {
			ChatUtils.ShowToast(context, "输入userName或groupID");
			return;
		}

		if (conversation != null) {
			map.put("groupId", groupId);
			map.put("groupName", groupName);
			map.put("userName", userName);
			// getType is the ConversationType as a string. createConvType is passed through
			// unchanged so the receiver gets back the value the caller supplied.
			map.put("getType", conversation.getType() + "");
			map.put("getConvId", conversation.getId());
			map.put("createConvType", createConvType);
			ChatMgr.MsgCallBack(eMethodCode.GetConversation, map);
		}
	}

	public void createConversation(Activity context, String userName,
			String groupId, String convType, String appKey,
			String groupName, String createConvType) {

		// Only the exact string "group" selects the group branch. Any other convType, null
		// included, is treated as a single chat.
		if ("group".equals(convType)) {
			long gId = -1L;
			try {
				// A non-numeric groupId leaves gId at the sentinel -1, which skips both the lookup
				// and the creation.
				gId = Long.parseLong(groupId);
			} catch (NumberFormatException e) {
			}
			if (-1L != gId) {
				Conversation conversation = JMessageClient
						.getGroupConversation(gId);
				if (conversation == null) {
					// The conversation is created only when the lookup returns null, so an
					// existing one is kept as it is.
					Conversation.createGroupConversation(gId);
				}
			}

		} else {
			Conversation conversation = JMessageClient.getSingleConversation(
					userName, appKey);
			if (conversation == null) {
				Conversation.createSingleConversation(userName, appKey);
			}
		}
		// Reporting runs through GetConversation whatever branch ran above. Its own
		// userName/groupId rule still applies, so a group request that also sets userName ends in
		// the toast.
		GetConversation(context, userName, groupId, appKey, groupName,
				createConvType);
	}

	public void deleteConversation(Activity context, String userName,
			String groupId, String appKey) {
		// Uses the same one-of-two rule as GetConversation. With both or neither set, nothing is
		// deleted and nothing is shown.
		if (!TextUtils.isEmpty(userName) && TextUtils.isEmpty(groupId)) {
			JMessageClient.deleteSingleConversation(userName, appKey);
		} else if (!TextUtils.isEmpty(groupId) && TextUtils.isEmpty(userName)) {
			JMessageClient.deleteGroupConversation(Long.parseLong(groupId));
		}
	}

	public void deleteMessage(Activity context, String userName,
			String groupId, String appKey) {
		Conversation conversation;
		// With an empty userName or a non-empty groupId, the inner test flags the both-set and
		// both-empty cases as errors. The remaining case (groupId only) clears the group. The
		// outer else covers userName only and clears the single chat.
		if (TextUtils.isEmpty(userName) || !TextUtils.isEmpty(groupId)) {
			if (!TextUtils.isEmpty(userName) || TextUtils.isEmpty(groupId)) {
				Toast.makeText(context, "输入参数错误", Toast.LENGTH_SHORT).show();
			} else {
				conversation = JMessageClient
						.getGroupConversation(Long.parseLong(groupId));

				if (conversation == null) {
					Toast.makeText(context, "群消息为空", Toast.LENGTH_SHORT).show();
				} else {
					conversation.deleteAllMessage();
				}
			}
		} else {
			conversation = JMessageClient.getSingleConversation(userName,
					appKey);

			if (conversation == null) {
				Toast.makeText(context, "好友消息为空", Toast.LENGTH_SHORT).show();
			} else {
				conversation.deleteAllMessage();
			}
		}

	}

	/**
	 * After a deletion, the method reports the conversation's newest messages (up to ten) through
	 * getAllMessage under DeleteMessageById.
	 */
	public void deleteMessageById(Activity context, String messageId,
			String userName, String appKey, String groupId) {
		Conversation conversation = this.getConversation(context, userName,
				appKey, groupId);
		if (conversation != null) {
			// A null messageId clears every message. A non-numeric ID, including an empty string,
			// throws NumberFormatException, which is caught, so nothing is deleted or reported.
			if (messageId != null) {
				try {
					conversation.deleteMessage(Integer.parseInt(messageId));
					getAllMessage(context, conversation,
							eMethodCode.DeleteMessageById, "");
				} catch (NumberFormatException e) {
				}
			} else {
				conversation.deleteAllMessage();
				getAllMessage(context, conversation,
						eMethodCode.DeleteMessageById, "");
			}
		}

	}

	public void enterConversation(Activity context, final String userName,
			final String appKey) {
		if (!TextUtils.isEmpty(userName)) {
			// Entering is asynchronous and happens only after the user lookup answers with
			// response code 0. The method returns before that.
			JMessageClient.getUserInfo(userName, appKey,
					new GetUserInfoCallback() {

						@Override
						public void gotResult(int responseCode,
								String responseMessage, UserInfo userInfo) {
							if (responseCode == 0) {
								JMessageClient.enterSingleConversation(userName,
										appKey);
							}
						}
					});
		}
	}

	public void enterGroupConversation(Activity context,
			final String groupID) {
		try {
			// A groupID that is not a decimal long is caught below, and then no lookup or entry
			// happens.
			final long gId = Long.parseLong(groupID);

			JMessageClient.getGroupInfo(gId, new GetGroupInfoCallback() {

				@Override
				public void gotResult(int responseCode,
						String responseMessage, GroupInfo groupInfo) {
					if (responseCode == 0) {
						JMessageClient.enterGroupConversation(gId);
					}
				}
			});
		} catch (NumberFormatException e) {

		}

	}

	public void exitConversation(Activity context) {
		JMessageClient.exitConversation();
	}

	/**
	 * Reads the default conversation list and sends one callback per conversation. Each type's
	 * string form is compared with "single" and "group".
	 */
	public void getConvList() {
		List<Conversation> conversationList = JMessageClient
				.getConversationListByDefault();
		if (conversationList != null) {
			for (Conversation conversation : conversationList) {
				Map<String, String> map = new HashMap<String, String>();
				if (conversation.getType().toString().equals("single")) {
					UserInfo userInfo = (UserInfo) conversation.getTargetInfo();
					map.put("getType", conversation.getType().toString());
					map.put("userName", userInfo.getUserName());
				}
				if (conversation.getType().toString().equals("group")) {
					GroupInfo groupInfo = (GroupInfo) conversation
							.getTargetInfo();
					map.put("getType", conversation.getType().toString());
					// For groups the numeric group ID is stored under the userName key, so the
					// receiver reads that key for both types.
					map.put("userName", String.valueOf(groupInfo.getGroupID()));
				}
				ChatMgr.MsgCallBack(eMethodCode.GetConvList, map);
			}
		}
	}

	public void getConversationInfo(Activity context, String userName,
			String appKey, String groupId) {
		Map<String, String> map = new HashMap<String, String>();
		Conversation conversation = getConversation(context, userName, appKey,
				groupId);

		if (conversation != null) {
			ConversationType type = conversation.getType();

			String targetAppKey = conversation.getTargetAppKey();
			String title = conversation.getTitle();
			File avatarFile = conversation.getAvatarFile();
			Message message = conversation.getLatestMessage();
			String lastMessage = null;
			if (message != null) {
				MessageContent msgContent = message.getContent();
				// lastMessage is set only when the latest message is text. For other content
				// types, or an empty conversation, it stays null.
				if (msgContent.getContentType() == ContentType.text) {
					lastMessage = ((TextContent) msgContent).getText();
				}

			}
			String filePath = null;
			if (avatarFile != null) {
				filePath = avatarFile.getPath();
			}

			// Each message adds its ID and type to one string with no separator between messages.
			StringBuilder msgBuilder = new StringBuilder();
			List<Message> messages = conversation.getAllMessage();
			if (messages != null) {
				Iterator<Message> iterator = messages.iterator();

				while (iterator.hasNext()) {
					Message listedMessage = iterator.next();
					msgBuilder.append("消息ID = " + listedMessage.getId());
					msgBuilder.append("~~~消息类型 = " + listedMessage.getContentType());
				}
			} else {
				// Here the toast uses this activity, not the context parameter.
				Toast.makeText(this, "未能获取到message", Toast.LENGTH_SHORT).show();
			}
			String targetUserName = null;
			String groupName = null;
			// groupID starts at 0, so a single conversation reports "0" under groupId.
			long groupID = 0;

			// mUserInfo and mGroupInfo come from the getConversation call above; only the one of
			// the requested conversation's type is reported.
			if (!TextUtils.isEmpty(userName) && mUserInfo != null) {
				targetUserName = mUserInfo.getUserName();
			}
			if (!TextUtils.isEmpty(groupId) && mGroupInfo != null) {
				groupID = mGroupInfo.getGroupID();
				groupName = mGroupInfo.getGroupName();
			}

			// Several of these values can be null, for example title, avatar path, lastMessage,
			// userName and groupName, and are put into the map as null.
			map.put("getType", type.toString());
			map.put("getTargetAppKey", targetAppKey);
			map.put("getTitle", title);
			map.put("getAvatarPath", filePath);
			map.put("getLastMessage", lastMessage);
			map.put("groupId", String.valueOf(groupID));
			map.put("userName", targetUserName);
			map.put("groupName", groupName);
			map.put("getAllMessage", msgBuilder.toString());

			ChatMgr.MsgCallBack(eMethodCode.GetConversationInfo, map);

		}
	}

	/**
	 * 获取单聊或群聊会话中的消息
	 * 
	 * @param context
	 * @param userName
	 * @param groupId
	 * @param appKey
	 * @param reqType
	 */
	public void getMessage(Activity context, String userName, String groupId,
			String appKey, String reqType) {
		// The single branch needs a non-empty appKey and an empty groupId. If the inputs match
		// neither branch, nothing is reported.
		if (TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(userName)
				&& !TextUtils.isEmpty(appKey)) {
			Conversation conversation = JMessageClient.getSingleConversation(
					userName, appKey);
			getAllMessage(context, conversation, eMethodCode.GetMessge, reqType);
		}
		// The group branch needs appKey to be empty as well as userName. A group request that
		// passes an appKey therefore matches no branch.
		if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(appKey)
				&& !TextUtils.isEmpty(groupId)) {
			Conversation conversation = JMessageClient
					.getGroupConversation(Long.parseLong(groupId));
			getAllMessage(context, conversation, eMethodCode.GetMessge, reqType);
		}
	}

	public void getMessageById(Activity context, String messageId,
			String userName, String appKey, String groupId) {
		Map<String, String> map = new HashMap<String, String>();
		Conversation conversation = getConversation(context, userName, appKey,
				groupId);
		if (conversation != null) {
			// A null or empty messageId reports the newest messages (up to ten) through
			// getAllMessage instead of a single one.
			if (!TextUtils.isEmpty(messageId)) {
				try {
					Message message = conversation.getMessage(Integer
							.parseInt(messageId));
					if (message != null) {
						map.put("messageId", String.valueOf(message.getId()));
						// Only the ID and sender's user name are reported. A parsed ID that
						// matches no message sends nothing.
						map.put("sender", message.getFromUser().getUserName());
						ChatMgr.MsgCallBack(eMethodCode.GetMessageById, map);
					}

				} catch (NumberFormatException e) {
				}
			} else {
				getAllMessage(context, conversation,
						eMethodCode.GetMessageById, "");
			}
		}
	}

	/**
	 * 逐条回调会话中最近的（最多10条）消息
	 */
	private void getAllMessage(Activity context, Conversation conversation,
			Enum<?> funEnum, String reqType) {
		// One map is reused for every message in the loop, and each callback receives its entries
		// as they stand at that moment.
		Map<String, String> map = new HashMap<String, String>();

		if (conversation != null) {
			map.put("getConvId", conversation.getId());
			List<Message> messages = conversation.getAllMessage();
			if (messages != null) {

				int start = 0;

				// Only the newest ten messages are reported. With 25 messages, start is 15, so
				// indexes 15 to 24 are sent. With fewer than ten, every message is sent from index
				// 0.
				if (messages.size() >= 10) {
					start = messages.size() - 10;
				} else {
					start = 0;
				}
				for (int i = start; i < messages.size(); i++) {
					Message message = messages.get(i);

					MessageContent content = message.getContent();
					// Owner, group ID and group name are added only for messages whose target is a
					// group.
					if (message.getTargetType() == ConversationType.group) {
						GroupInfo groupInfo = (GroupInfo) message
								.getTargetInfo();
						String groupOwner = groupInfo.getGroupOwner();
						String groupName = groupInfo.getGroupName();
						long groupId = groupInfo.getGroupID();
						map.put("owner", groupOwner);
						map.put("getGroupId", String.valueOf(groupId));
						map.put("getGroupName", groupName);
					}

					// The content is serialised to JSON and parsed back so that its text and
					// extras can be read by key.
					JSONObject contentObj = ChatUtils
							.StringToJSONObject(content.toJson());

					String text = "";
					String convType = "";
					try {
						// If the content has no "text" key, for example because it is not text,
						// the call throws and both text and convType stay "". If extras or
						// convType is missing, text is kept and convType stays "".
						text = contentObj.getString("text");
						JSONObject extrasObj = ChatUtils
								.StringToJSONObject(contentObj
										.getString("extras"));
						try {
							convType = extrasObj
									.getString("convType");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					map.put("getStringExtra", convType);
					map.put("reqType", reqType);
					map.put("getText", text);

					map.put("getMsgId", String.valueOf(message.getId()));
					map.put("getMsgFromUser", message.getFromUser().getUserName());
					map.put("getContentType", message.getContentType()
							.toString());
					// The create time is sent as its raw millisecond number in string form, not
					// formatted.
					map.put("getMsgDate", String.valueOf(message.getCreateTime()));
					ChatMgr.MsgCallBack(funEnum, map);
				}
			}
		}
	}

	/**
	 * 获取会话对象
	 * 
	 * @param context
	 * @param userName
	 * @param appKey
	 * @param groupId
	 * @return
	 */
	private Conversation getConversation(Activity context, String userName,
			String appKey, String groupId) {
		Conversation conversation = null;
		// Same one-of-two rule, with appKey used only for the single branch. On success it also
		// stores the target info in mGroupInfo or mUserInfo.
		if (TextUtils.isEmpty(userName) && !TextUtils.isEmpty(groupId)) {
			conversation = JMessageClient.getGroupConversation(Long
					.parseLong(groupId));
			if (conversation != null) {
				mGroupInfo = (GroupInfo) conversation.getTargetInfo();
			}

		} else if (!TextUtils.isEmpty(userName) && TextUtils.isEmpty(groupId)) {
			conversation = JMessageClient.getSingleConversation(userName,
					appKey);

			if (conversation != null) {
				mUserInfo = (UserInfo) conversation.getTargetInfo();
			}

		}
		// Returns null when both or neither identifier is given, or when no such conversation
		// exists locally.
		return conversation;
	}

	/**
	 * 将消息列表的内容、ID、类型和创建时间依次拼接到sb中
	 */
	private void orderMessage(StringBuilder sb, List<Message> messages) {
		for (Message message : messages) {
			long createTime = message.getCreateTime();
			Date date = new Date(createTime);
			// The time is formatted in the device's default time zone. A text message with ID 7
			// and text "hi" appends "消息内容=hi消息ID = 7~~~消息类型 = text~~~创建时间 = " followed by that
			// formatted time, and entries follow one another with no separator.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String createTimeText = sdf.format(date);
			// Only text content has a text to list; other content types list their ID, type and time.
			if (message.getContentType() == ContentType.text) {
				sb.append("消息内容=" + ((TextContent) message.getContent()).getText());
			}
			sb.append("消息ID = " + message.getId());
			sb.append("~~~消息类型 = " + message.getContentType());
			sb.append("~~~创建时间 = " + createTimeText);
		}
	}

	/**
	 * 获取消息记录，有三种获取方式，按时间顺序获取最早发出的N条消息，按时间顺序获取最新发出的N条消息以及获取全部消息记录
	 * 
	 * @param context
	 * @param userName
	 * @param startText
	 * @param countText
	 * @param isOldest
	 * @param appKey
	 */
	public void getRecordMessage(Activity context, String userName,
			String startText, String countText, String isOldest, String appKey) {
		Map<String, String> map = new HashMap<String, String>();

		// Only single conversations are handled here. An empty userName, or no local conversation,
		// sends nothing.
		if (!TextUtils.isEmpty(userName)) {
			Conversation conversation = JMessageClient.getSingleConversation(
					userName, appKey);
			if (conversation != null) {
				// If either paging field is empty, the whole history is sent under the key
				// "message" and isOldest is not read.
				if (startText.length() == 0 || countText.length() == 0) {
					StringBuilder sb = new StringBuilder();

					List<Message> messages = conversation.getAllMessage();
					if (messages != null) {
						orderMessage(sb, messages);
						map.put("message", sb.toString());
						ChatMgr.MsgCallBack(eMethodCode.GetRecordMessage, map);
					}
				} else {
					// Both fields must be decimal integers. These parseInt calls are not caught.
					int start = Integer.parseInt(startText);
					int count = Integer.parseInt(countText);
					StringBuilder sb = new StringBuilder();
					// Only the exact string "true" pages from the oldest message. Any other value
					// pages from the newest, and each direction uses its own map key.
					if (isOldest.equals("true")) {
						List<Message> messages = conversation
								.getMessagesFromOldest(start, count);
						if (messages != null) {

							orderMessage(sb, messages);
							map.put("getMessagesFromOldest", sb.toString());
							ChatMgr.MsgCallBack(eMethodCode.GetRecordMessage,
									map);
						}

					} else {
						List<Message> messages = conversation
								.getMessagesFromNewest(start, count);
						if (messages != null) {

							orderMessage(sb, messages);
							map.put("getMessagesFromNewest", sb.toString());
							ChatMgr.MsgCallBack(eMethodCode.GetRecordMessage,
									map);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取未读消息数
	 * 
	 * @param context
	 * @param userName
	 * @param appKey
	 * @param groupId
	 */
	public void getUnReadMessage(Activity context, String userName,
			String appKey, String groupId) {
		Map<String, String> map = new HashMap<String, String>();
		Conversation conversation = getConversation(context, userName, appKey,
				groupId);
		if (conversation != null) {
			// The conversation's unread count is sent as a decimal string, for example "3".
			int unReadMsgCount = conversation.getUnReadMsgCnt();
			map.put("getUnReadMsgCount", String.valueOf(unReadMsgCount));
			ChatMgr.MsgCallBack(eMethodCode.GetUnReadMessage, map);
		}
	}

	/**
	 * Uses getConversationList, not the default list used by getConvList. For groups it sends
	 * groupId, groupName and groupDesc, and every entry also carries convId.
	 */
	public void localGetConvList(Activity context) {
		List<Conversation> conversationList = JMessageClient
				.getConversationList();

		if (conversationList != null) {
			for (Conversation conversation : conversationList) {
				// A map for each conversation, so no keys of an earlier one are reported with it.
				Map<String, String> map = new HashMap<String, String>();
				if (conversation.getType().toString().equals("single")) {
					UserInfo userInfo = (UserInfo) conversation.getTargetInfo();
					map.put("getType", conversation.getType().toString());
					map.put("userName", userInfo.getUserName());

				}
				if (conversation.getType().toString().equals("group")) {
					GroupInfo groupInfo = (GroupInfo) conversation
							.getTargetInfo();

					map.put("getType", conversation.getType().toString());
					map.put("groupId", String.valueOf(groupInfo.getGroupID()));
					map.put("groupName", groupInfo.getGroupName());
					map.put("groupDesc", groupInfo.getGroupDescription());

				}
				map.put("convId", conversation.getId());
				ChatMgr.MsgCallBack(eMethodCode.LocalGetConvList, map);
			}
		}

	}

	/**
	 * 重置会话中未读消息数
	 * 
	 * @param context
	 * @param userName
	 * @param appKey
	 * @param groupId
	 */
	public void resetUnreadCount(Activity context, String userName,
			String appKey, String groupId) {
		Map<String, String> map = new HashMap<String, String>();
		Conversation conversation = getConversation(context, userName, appKey,
				groupId);
		if (conversation != null) {
			// The boolean result of the reset is sent as "true" or "false".
			boolean resetUnreadCount = conversation.resetUnreadCount();
			map.put("resetUnreadCountState", String.valueOf(resetUnreadCount));
			ChatMgr.MsgCallBack(eMethodCode.ResetUnreadCount, map);
		}
	}

	public void retract(Activity context, String userName, String appKey,
			String groupId, String messageId) {
		Conversation conversation = null;
		// A non-empty userName always selects the single chat and groupId is ignored. A group
		// needs an empty userName and a numeric groupId, or the method returns quietly.
		if (TextUtils.isEmpty(userName)) {
			if (TextUtils.isEmpty(groupId)) {
				return;
			}
			try {
				conversation = JMessageClient.getGroupConversation(Long
						.parseLong(groupId));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}
		} else {
			conversation = JMessageClient.getSingleConversation(userName,
					appKey);
		}
		if (conversation == null || TextUtils.isEmpty(messageId)) {
			return;
		}
		try {
			// messageId must parse as an int. The retract callback does nothing with its result,
			// so success or failure is not reported.
			Message message = conversation.getMessage(Integer
					.parseInt(messageId));
			conversation.retractMessage(message, new BasicCallback() {

				@Override
				public void gotResult(int responseCode, String responseDesc) {
				}
			});
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
