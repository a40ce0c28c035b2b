package com.selnedex.XXqqkp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies the image shipped in the assets to Image/test.png under external storage and returns
     * that path, or null when the copy fails.
     */
    public static String writeImageInAssetsToSDCard(Context context) {
        // The path is fixed, so each call overwrites the same file.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Image/test.png");
        // The result of mkdirs is ignored; a failure shows up as an exception below and gives
        // null.
        file.getParentFile().mkdirs();
        // try-with-resources closes both streams, even when the copy fails.
        try (InputStream in = context.getAssets().open("test.png");
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }
}
