// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.event;

public class ContactNotifyEvent {
    public enum Type { invite_received, invite_accepted, invite_declined, contact_deleted }

    private final Type type;
    private final String reason, fromUsername, fromAppKey;

    public ContactNotifyEvent(Type type, String reason, String fromUsername, String fromAppKey) {
        this.type = type;
        this.reason = reason;
        this.fromUsername = fromUsername;
        this.fromAppKey = fromAppKey;
    }

    public Type getType() { return type; }
    public String getReason() { return reason; }
    public String getFromUsername() { return fromUsername; }
    public String getfromUserAppKey() { return fromAppKey; }
}
