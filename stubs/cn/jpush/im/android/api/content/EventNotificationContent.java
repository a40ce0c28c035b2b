// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;
import org.json.JSONArray;
import java.util.ArrayList;
import java.util.List;

/** A group notice from the server: members added, removed, left. */
public class EventNotificationContent extends MessageContent {
    private final String eventText;
    private final List<String> userNames;

    public EventNotificationContent(String eventText, List<String> userNames) { this.eventText = eventText; this.userNames = new ArrayList<>(userNames); }
    public String getEventText() { return eventText; }
    /** The users the notice is about. */
    public List<String> getUserNames() { return new ArrayList<>(userNames); }
    @Override public ContentType getContentType() { return ContentType.eventNotification; }
    @Override public String toJson() { return json("eventText", eventText, "userNames", new JSONArray(userNames)); }
}
