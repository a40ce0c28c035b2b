// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

public class ConversationRefreshEvent {
    public enum Reason { target_info_changed, message_retracted }

    private final Conversation conversation;
    private final Reason reason;

    public ConversationRefreshEvent(Conversation conversation, Reason reason) { this.conversation = conversation; this.reason = reason; }
    public Conversation getConversation() { return conversation; }
    public Reason getReason() { return reason; }
}
