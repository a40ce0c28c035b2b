// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;
import org.json.JSONObject;
import java.util.HashMap;
import java.util.Map;

public class TextContent extends MessageContent {
    private final String text;
    private final Map<String, String> extras = new HashMap<>();

    public TextContent(String text) { this.text = text; }
    public String getText() { return text; }
    /** A null key is ignored. */
    public void setStringExtra(String key, String value) { if (key != null) extras.put(key, value); }
    public String getStringExtra(String key) { return extras.get(key); }
    public Map<String, String> getStringExtras() { return new HashMap<>(extras); }
    @Override public ContentType getContentType() { return ContentType.text; }
    /** {"text": ..., "extras": {...}} */
    @Override public String toJson() { return json("text", text, "extras", new JSONObject(extras)); }
}
