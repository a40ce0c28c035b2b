// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent {
    public abstract ContentType getContentType();
    public abstract String toJson();

    /** A JSON object text of the name/value pairs (null values left out). */
    static String json(Object... pairs) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
