// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.callback;

import java.io.File;

public abstract class DownloadCompletionCallback {
    public abstract void onComplete(int code, String desc, File file);
}
