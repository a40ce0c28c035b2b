// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.Server;
import cn.jpush.im.api.BasicCallback;

public class ContactManager {
    /** The invitee is told (now, or at its next login); a mutual invitation makes the two friends. */
    public static void sendInvitationRequest(String name, String appKey, String reason, BasicCallback cb) { Server.invite(name, appKey, reason, cb); }
    public static void getFriendList(GetUserInfoListCallback cb) { Server.friends(cb); }
}
