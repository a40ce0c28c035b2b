// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** One user's conversation with another user (single) or in a group. */
public class Conversation {
    final String owner, target, id;
    final ConversationType type;
    final List<Message> msgs = new ArrayList<>();
    int unread, lastId;

    Conversation(String owner, ConversationType type, String target) {
        this.owner = owner;
        this.type = type;
        this.target = target;
        this.id = "conv-" + (++Server.seq);
    }

    static String key(ConversationType type, Object target) { return (type == ConversationType.single ? "s:" : "g:") + target; }

    String key() { return key(type, target); }

    long latest() { return msgs.isEmpty() ? 0 : msgs.get(msgs.size() - 1).time; }

    void remove(Message m) {
        int i = msgs.indexOf(m);
        if (i < 0) return;
        if (i >= msgs.size() - unread) unread--;
        msgs.remove(i);
    }

    /** The logged-in user's conversation with that user, made when missing; null when nobody is logged in or no such user. */
    public static Conversation createSingleConversation(String userName) { return createSingleConversation(userName, null); }

    public static Conversation createSingleConversation(String userName, String appKey) {
        Server.Acc a = Server.user(userName, appKey);
        return Server.me == null || a == null ? null : Server.conv(Server.me, ConversationType.single, a.name);
    }

    /** The logged-in user's conversation in that group (made when missing); null unless a member. */
    public static Conversation createGroupConversation(long groupId) {
        return Server.memberOf(groupId) == null ? null : Server.conv(Server.me, ConversationType.group, String.valueOf(groupId));
    }

    public String getId() { return id; }
    public ConversationType getType() { return type; }
    /** The other user's name, or the group id. */
    public String getTargetId() { return target; }

    /** A UserInfo (single) or a GroupInfo (group). */
    public Object getTargetInfo() {
        return type == ConversationType.single ? Server.info(Server.accounts.get(target)) : new GroupInfo(Long.parseLong(target));
    }

    public String getTargetAppKey() { return Server.appKey; }

    /** The other user's nickname (or name when it has none), or the group's name. */
    public String getTitle() {
        if (type == ConversationType.group) return Server.groups.get(Long.parseLong(target)).name;
        Server.Acc a = Server.accounts.get(target);
        return Server.empty(a.nickname) ? a.name : a.nickname;
    }

    /** The other user's avatar file, null for a group or when none is set. */
    public File getAvatarFile() {
        Server.Acc a = type == ConversationType.single ? Server.accounts.get(target) : null;
        return a == null || a.avatar == null || !new File(a.avatar).isFile() ? null : new File(a.avatar);
    }

    public Message getLatestMessage() { return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1); }
    /** Oldest first. */
    public List<Message> getAllMessage() { return new ArrayList<>(msgs); }

    /** Skips offset messages from the oldest, then up to limit messages, oldest first. */
    public List<Message> getMessagesFromOldest(int offset, int limit) {
        int n = msgs.size();
        if (offset < 0 || limit < 0 || offset >= n) return new ArrayList<>();
        return new ArrayList<>(msgs.subList(offset, (int) Math.min(n, (long) offset + limit)));
    }

    /** Skips offset messages from the newest, then up to limit older ones; the page is given oldest first. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        int n = msgs.size();
        if (offset < 0 || limit < 0 || offset >= n) return new ArrayList<>();
        return new ArrayList<>(msgs.subList((int) Math.max(0, (long) n - offset - limit), n - offset));
    }

    public Message getMessage(int messageId) {
        for (Message m : msgs) if (m.id == messageId) return m;
        return null;
    }

    /** Removes it from this conversation only. */
    public boolean deleteMessage(int messageId) {
        Message m = getMessage(messageId);
        if (m != null) remove(m);
        return m != null;
    }

    public boolean deleteAllMessage() { msgs.clear(); unread = 0; return true; }
    public int getUnReadMsgCnt() { return unread; }

    public boolean resetUnreadCount() { unread = 0; return true; }
    public Message createSendMessage(MessageContent content) { return createSendMessage(content, null, null); }
    /** The custom sender name is accepted; nothing here shows it. */
    public Message createSendMessage(MessageContent content, String customFromName) { return createSendMessage(content, null, customFromName); }

    public Message createSendMessage(MessageContent content, List<UserInfo> atList, String customFromName) {
        List<String> at = null;
        if (atList != null) {
            at = new ArrayList<>();
            for (UserInfo u : atList) at.add(u.getUserName());
        }
        return new Message(this, content, owner, at);
    }

    /** Only the sender; the message leaves both sides' conversations. */
    public void retractMessage(Message message, BasicCallback callback) { Server.retract(this, message, callback); }
}
