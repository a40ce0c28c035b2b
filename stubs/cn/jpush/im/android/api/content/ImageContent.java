// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.Server;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;

/** A picture. Its file stays where it is; sending its message "uploads" it (the server gives it a media id). */
public class ImageContent extends MessageContent {
    public abstract static class CreateImageContentCallback {
        public abstract void gotResult(int code, String desc, ImageContent content);
    }

    private final int width, height;
    private final String format, localPath;
    private final long fileSize;
    private final Long crc;

    private ImageContent(int width, int height, String format, File file, byte[] bytes) {
        this.width = width;
        this.height = height;
        this.format = format;
        localPath = file.getAbsolutePath();
        fileSize = bytes.length;
        CRC32 c = new CRC32();
        c.update(bytes);
        crc = c.getValue();
    }

    /** Reads size, format, length and CRC of the picture; status non-zero for a missing file or one that is no PNG, JPEG, GIF, BMP or WebP. */
    public static void createImageContentAsync(File file, CreateImageContentCallback cb) {
        ImageContent content = null;
        try {
            byte[] bytes = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            String h = new String(bytes, 0, Math.min(bytes.length, 12), StandardCharsets.ISO_8859_1);
            String format = h.startsWith("\u0089PNG") ? "png" : h.startsWith("\u00ff\u00d8") ? "jpeg" : h.startsWith("GIF8") ? "gif"
                    : h.startsWith("BM") ? "bmp" : h.startsWith("RIFF") && h.endsWith("WEBP") ? "webp" : null;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            if (format != null && o.outWidth > 0 && o.outHeight > 0) content = new ImageContent(o.outWidth, o.outHeight, format, file, bytes);
        } catch (IOException e) {
            content = null;
        }
        reply(cb, content);
    }

    /** The bitmap is first written as a PNG file into the app's cache folder. */
    public static void createImageContentAsync(Bitmap bitmap, CreateImageContentCallback cb) {
        ImageContent content = null;
        Context context = Server.context();
        if (bitmap != null && context != null) {
            try {
                File file = File.createTempFile("image", ".png", context.getCacheDir());
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                content = new ImageContent(bitmap.getWidth(), bitmap.getHeight(), "png", file, Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                content = null;
            }
        }
        reply(cb, content);
    }

    private static void reply(CreateImageContentCallback cb, ImageContent content) {
        int code = content == null ? Server.BAD_FILE : 0;
        if (cb != null) Server.post(() -> cb.gotResult(code, Server.desc(code), content));
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public String getFormat() { return format; }
    public String getLocalPath() { return localPath; }
    /** The picture is its own thumbnail. */
    public String getLocalThumbnailPath() { return localPath; }
    public long getFileSize() { return fileSize; }
    public Long getCrc() { return crc; }
    /** Null until its message is sent. */
    public String getMediaID() { return Server.mediaId(this); }
    public String getResourceId() { return Server.mediaId(this); }
    public boolean isFileUploaded() { return Server.mediaId(this) != null; }
    /** Where the server keeps it (its local file), null until sent. */
    public String getImg_link() { return isFileUploaded() ? new File(localPath).toURI().toString() : null; }
    /** Hands back the picture's local file. */
    public void downloadThumbnailImage(Message message, DownloadCompletionCallback cb) { Server.download(message, localPath, cb); }
    @Override public ContentType getContentType() { return ContentType.image; }
    @Override public String toJson() {
        return json("width", width, "height", height, "format", format, "localPath", localPath, "fileSize", fileSize, "crc", crc, "mediaId", getMediaID());
    }
}
