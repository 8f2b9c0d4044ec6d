/*
 * Recursive folder helpers. Sizing adds up file lengths through the whole tree, and clearing
 * deletes the tree beneath a folder, deepest entries first.
 */
package com.quamedor.easyapp.utils;

import java.io.File;

public class DirUtil {
    /**
     * Bytes of every file below the folder; 0 for a missing one.
     */
    public static long calculateDirSize(String path) {
        return sizeOf(new File(path));
    }

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    public static void clearDir(String path) {
        File[] files = getDirFiles(path);

        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    /**
     * The folder's entries, or null when it is not a folder.
     */
    public static File[] getDirFiles(String path) {
        return new File(path).listFiles();
    }

    private static long sizeOf(File file) {
        // listFiles is null for plain files and missing paths, which ends the recursion there.
        long size = file.isFile() ? file.length() : 0;
        File[] files = file.listFiles();

        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }

        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();

        if (files != null) {
            for (File child : files) {
                // Children go first because a folder that still has entries cannot be deleted.
                delete(child);
            }
        }
        // The outcome of delete is ignored, so an entry that cannot be removed stays without any
        // error.
        file.delete();
    }
}
