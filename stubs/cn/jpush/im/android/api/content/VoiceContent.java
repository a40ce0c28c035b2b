// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.Server;

/** A voice clip. Nothing in this project records one, so there is no public way to make it. */
public class VoiceContent extends MessageContent {
    private final String localPath;

    private VoiceContent(String localPath) { this.localPath = localPath; }
    /** Hands back the clip's local file. */
    public void downloadVoiceFile(Message message, DownloadCompletionCallback cb) { Server.download(message, localPath, cb); }
    @Override public ContentType getContentType() { return ContentType.voice; }
    @Override public String toJson() { return json("localPath", localPath); }
}
