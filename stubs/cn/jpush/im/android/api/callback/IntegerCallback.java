// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.callback;

public abstract class IntegerCallback {
    public abstract void gotResult(int code, String desc, Integer value);
}
