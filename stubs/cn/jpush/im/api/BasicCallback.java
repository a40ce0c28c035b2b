// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int code, String desc);
}
