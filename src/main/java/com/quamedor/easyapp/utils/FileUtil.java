package com.quamedor.easyapp.utils;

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
        file.getParentFile().mkdirs();
        try (OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;

            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
        }
    }
}
