// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.callback;

import java.util.List;

public abstract class GetGroupIDListCallback {
    public abstract void gotResult(int code, String desc, List<Long> groupIds);
}
