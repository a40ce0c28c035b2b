// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

/** The logged-in user's profile changed on the server. */
public class MyInfoUpdatedEvent {
    private final UserInfo myInfo;

    public MyInfoUpdatedEvent(UserInfo myInfo) { this.myInfo = myInfo; }
    public UserInfo getMyInfo() { return myInfo; }
}
