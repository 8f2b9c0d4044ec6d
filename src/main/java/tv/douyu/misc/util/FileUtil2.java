/*
 * Resolves storage locations, saves bitmaps as PNG files, creates files, and deletes, measures or
 * formats the size of directories. The directory helpers create their folder when it is absent, so
 * callers get a usable path back. External storage is used when it is mounted, with a fallback
 * otherwise. Deletion works through clearDirectory and deleteFile calling each other: a folder is
 * emptied first and then removed.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtil2 {
    /**
     * 系统存储区根路径
     * 
     * @return
     */
    public static String getStorageRoot() {
        String state = Environment.getExternalStorageState();
        File sdDir;
        // When external storage is not mounted, the download cache directory is used instead.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            sdDir = Environment.getDownloadCacheDirectory();
        }
        return sdDir.toString();
    }

    /**
     * app存储区根路径
     * 
     * @param context
     * @return
     */
    public static String getAppStoragePath(Context context) {
        // The folder named after the package is created if absent, but the path string is returned
        // whatever mkdirs reports.
        String path = getStorageRoot() + File.separator + context.getPackageName();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 检查外存储是否可用
     * 
     * @return
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 大图存储路径,外存储可用存储在sd上，否则存储于内存
     * <p>
     */
    public static File getImageDir(Context context) {
        String pathBase = File.separator + "douyu_img";
        File dir = null;
        // The same "douyu_img" folder name is used under external storage or under the app cache,
        // so only the parent changes.
        if (isExternalStorageMounted()) {
            dir = new File(Environment.getExternalStorageDirectory(), pathBase);
        } else {
            dir = new File(context.getCacheDir(), pathBase);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 保存bitmap
     * 
     * @param bitmap
     * @param name
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String name) {
        // PNG is lossless, so Android ignores the quality value of 100 passed below.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;// 设置图片压缩格式为png
        File file = null;
        FileOutputStream out = null;
        try {
            // The image folder is resolved, and created if needed, on every save.
            file = new File(getImageDir(context), name);
            out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);// 把bitmap写入输出流，完成压缩
            out.close();
        } catch (IOException e) {
            // On an IOException the File is still returned, so callers cannot rely on its contents
            // being complete.
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 创建文件
     * 
     * @param name
     */
    public static File createInternalFile(final Context context, String name) {
        // Returns the existing file unchanged if it is already there, the new file if
        // createNewFile succeeds, and null if creation fails or throws.
        File file = new File(context.getFilesDir(), name);
        boolean isSuc = false;
        if (!file.exists()) {
            try {
                isSuc = file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isSuc = true;
        }

        return isSuc ? file : null;
    }

    public static void deleteFile(String path) {
        try {
            // The directory must be emptied first, because File.delete does not remove a folder
            // that still has entries.
            clearDirectory(path);
            new File(path).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if at least one subdirectory was found and removed. For example, a folder
     * holding just a.txt returns false after deleting it, while a folder holding sub/ returns
     * true.
     */
    public static boolean clearDirectory(String path) {
        boolean result = false;
        File f = new File(path);
        if (f.exists() && f.isDirectory()) {
            String[] files = f.list();
            for (int i = 0; i < files.length; i++) {
                File file;
                // Avoids a doubled separator when the given path already ends with one.
                if (path.endsWith(File.separator)) {
                    file = new File(path + files[i]);
                } else {
                    file = new File(path + File.separator + files[i]);
                }

                if (file.isFile()) {
                    file.delete();
                }
                if (file.isDirectory()) {
                    // Clears the subfolder and then deleteFile clears it again before removing it,
                    // so nested levels are handled by recursion.
                    clearDirectory(path + File.separator + files[i]);
                    deleteFile(path + File.separator + files[i]);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 获取某文件夹所占的存储空间大小
     * 
     * @param f
     * @return
     */
    public static long getDirectorySize(File f) {
        // Returns 0 for null or for anything that is not a directory.
        long size = 0;
        if (f == null || !f.isDirectory()) {
            return size;
        }
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isFile()) {
                size = size + flist[i].length();
            } else if (flist[i].isDirectory()) {
                // A subdirectory counts both its own entry length and, recursively, the sizes of
                // its contents.
                size = size + flist[i].length() + getDirectorySize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 将文件大小字节转换成文件大小字符串
     * 
     * @param size
     * @return
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Always reported in megabytes with two decimals, for example 1572864 bytes gives 1572864
        // / 1048576 = 1.50, shown as "1.50MB".
        double szB = (size + 0.0) / (1024 * 1024);
        String sizeString = df.format(szB) + "MB";
        return sizeString;
    }
}
