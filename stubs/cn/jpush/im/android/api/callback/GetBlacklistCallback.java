// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;
import java.util.List;

public abstract class GetBlacklistCallback {
    public abstract void gotResult(int code, String desc, List<UserInfo> users);
}
