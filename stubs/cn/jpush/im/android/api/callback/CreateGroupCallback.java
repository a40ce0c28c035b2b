// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.callback;

public abstract class CreateGroupCallback {
    public abstract void gotResult(int code, String desc, long groupId);
}
