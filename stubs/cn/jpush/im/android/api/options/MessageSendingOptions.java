// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.options;

/** How a message is sent. */
public class MessageSendingOptions {
    private boolean retainOffline = true;

    /** false: a receiver who is not logged in when the message is sent never gets it. */
    public void setRetainOffline(boolean retain) { retainOffline = retain; }
    public boolean isRetainOffline() { return retainOffline; }
    /** Accepted and ignored: this stand-in shows no notifications. */
    public void setShowNotification(boolean show) { }
    /** Accepted and ignored: this stand-in shows no notifications. */
    public void setCustomNotificationEnabled(boolean enabled) { }
}
