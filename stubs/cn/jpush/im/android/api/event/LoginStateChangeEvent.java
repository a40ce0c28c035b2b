// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

public class LoginStateChangeEvent {
    public enum Reason { user_password_change }

    private final Reason reason;
    private final UserInfo myInfo;

    public LoginStateChangeEvent(Reason reason, UserInfo myInfo) { this.reason = reason; this.myInfo = myInfo; }
    public Reason getReason() { return reason; }
    public UserInfo getMyInfo() { return myInfo; }
}
