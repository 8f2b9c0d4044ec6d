/*
 * File helpers that create the target's parent folders before writing a stream or a PNG, and that
 * decode an image file back into a bitmap.
 */
package com.quamedor.easyapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /**
     * Writes the whole stream to the file, creating its folder first.
     */
    public static void write(File file, InputStream input) throws IOException {
        // The file must have a parent path. If the folder cannot be made, opening the stream
        // throws.
        file.getParentFile().mkdirs();
        // An existing file is overwritten. The input stream is left open for the caller to close.
        try (OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;

            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
        }
    }

    /**
     * Saves the bitmap as a PNG, creating its folder first.
     */
    public static void writeBitmap(String path, Bitmap bitmap) {
        File file = new File(path);

        file.getParentFile().mkdirs();
        try (OutputStream output = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect. Write errors are logged, not
            // thrown.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        } catch (IOException e) {
            LogUtil.e("writeBitmap", path + ": " + e.getMessage());
        }
    }

    /**
     * Null when the file cannot be read as an image.
     */
    public static Bitmap readBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
