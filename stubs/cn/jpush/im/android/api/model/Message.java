// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.List;

/** One message in one user's conversation (the sender's original and each receiver's copy are separate objects). */
public class Message {
    final Conversation conv;
    final MessageContent content;
    final String from;
    final List<String> at;
    final int id;
    final List<Message> copies = new ArrayList<>();
    long time = System.currentTimeMillis();
    boolean sent;
    BasicCallback done;
    ProgressUpdateCallback progress;

    Message(Conversation conv, MessageContent content, String from, List<String> at) {
        this.conv = conv;
        this.content = content;
        this.from = from;
        this.at = at;
        this.id = ++conv.lastId;
    }

    public MessageContent getContent() { return content; }
    public ContentType getContentType() { return content.getContentType(); }
    /** Unique within its conversation. */
    public int getId() { return id; }
    public long getCreateTime() { return time; }
    public UserInfo getFromUser() { return Server.info(Server.accounts.get(from)); }
    public String getFromAppKey() { return Server.appKey; }
    public ConversationType getTargetType() { return conv.type; }
    /** The conversation's target: a UserInfo (single) or a GroupInfo (group). */
    public Object getTargetInfo() { return conv.getTargetInfo(); }
    /** Whether the owner of this message's conversation was @-ed. */
    public boolean isAtMe() { return at != null && at.contains(conv.owner); }
    /** No call here @-s everyone, so never. */
    public boolean isAtAll() { return false; }
    public void setOnSendCompleteCallback(BasicCallback callback) { done = callback; }
    public void setOnContentDownloadProgressCallback(ProgressUpdateCallback callback) { progress = callback; }
}
