// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/** A message reached the logged-in user. */
public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) { this.message = message; }
    public Message getMessage() { return message; }
}
