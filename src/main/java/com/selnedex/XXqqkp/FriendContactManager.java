/*
 * Wraps JMessage contact calls, each answered asynchronously through an SDK callback. Only the
 * friend list reaches Unity, as one ChatMgr.MsgCallBack message per friend. Invitations and
 * deletions, and any failed fetch, are reported only as toasts on the given activity. Deleting
 * first fetches the friend list, because removal is done through the matching UserInfo object
 * rather than by ID.
 */
package com.selnedex.XXqqkp;

import android.app.Activity;
import android.widget.Toast;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.selnedex.XXqqkp.utils.eMethodCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 功能：好友相关
 */
public class FriendContactManager {

    //发送好友邀请
    public void addFriendRequest(final Activity activity, String userName, String appKey, String reason) {
        // Response code 0 means success; any other code shows the failure toast, and Unity gets no
        // message either way.
        ContactManager.sendInvitationRequest(userName, appKey, reason, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseDesc) {
                if (responseCode == 0) {
                    Toast.makeText(activity, "发送邀请成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "发送邀请失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //获取好友列表，每个好友回调一次
    public void getFriendList(final Activity activity) {
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList) {
                if (responseCode == 0) {
                    // An empty list sends nothing to Unity and shows no toast. Each friend goes as
                    // a separate GetFriendList message with the name and the ID turned into a
                    // string.
                    for (UserInfo userInfo : userInfoList) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("getUserName", userInfo.getUserName());
                        map.put("getUserID", String.valueOf(userInfo.getUserID()));
                        ChatMgr.MsgCallBack(eMethodCode.GetFriendList, map);
                    }
                } else {
                    // A failed fetch is shown only as a toast, so Unity hears nothing for that
                    // call.
                    Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //删除用户ID为friendId的好友
    public void deleteFriend(final Activity activity, final int friendId) {
        // The list is fetched and searched linearly for the ID, since removeFromFriendList is
        // called on the found UserInfo.
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList) {
                if (responseCode == 0) {
                    for (UserInfo userInfo : userInfoList) {
                        // The int friendId is widened to long for this comparison with getUserID.
                        if (userInfo.getUserID() == friendId) {
                            userInfo.removeFromFriendList(new BasicCallback() {
                                @Override
                                public void gotResult(int responseCode, String responseDesc) {
                                    if (responseCode == 0) {
                                        Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // Stops at the first match and skips the fallback toast below; the
                            // removal callback shows its own toast later.
                            return;
                        }
                    }
                }
                // Reached when the fetch fails or no friend has that ID. Both cases give the same
                // toast as a failed removal.
                Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
