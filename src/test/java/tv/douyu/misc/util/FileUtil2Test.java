/*
 * Runs FileUtil2 on the real files that Robolectric provides. It checks the app storage folder on
 * a mounted card, saving a bitmap into the image folder, creating an internal file twice,
 * measuring and formatting a folder's size, and deleting a folder with everything in it.
 */
package tv.douyu.misc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileUtil2Test {
    @Test
    public void theFileOperationsWorkOnRealFiles() throws IOException {
        Application app = RuntimeEnvironment.getApplication();

        // On a mounted card, which Robolectric keeps in a folder of its own.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage path is checked only after the card is reported mounted.
        assertTrue(new File(FileUtil2.getAppStoragePath(app)).isDirectory());

        File shot = FileUtil2.saveBitmap(app, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "shot.png");
        assertEquals(FileUtil2.getImageDir(app), shot.getParentFile());
        // The saved file decodes back to the 40-pixel width it was drawn with, so a real image was
        // written, not just a name.
        assertEquals(40, BitmapFactory.decodeFile(shot.getPath()).getWidth());
        // Into a folder that does not exist, nothing is saved.
        assertFalse(FileUtil2.saveBitmap(app, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "missing/shot.png").exists());

        File cache = FileUtil2.createInternalFile(app, "cache.bin");
        // A second call with the same name gives an equal File, and the existing file is kept.
        assertEquals(cache, FileUtil2.createInternalFile(app, "cache.bin"));
        File dir = new File(app.getFilesDir(), "games");
        new File(dir, "old").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.bin"))) {
            out.write(new byte[1000]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "b.bin"))) {
            out.write(new byte[500]);
        }
        // The two files hold 1000 + 500 = 1500 bytes, so that is a lower bound whatever the empty
        // "old" folder adds.
        assertTrue(FileUtil2.getDirectorySize(dir) >= 1500);
        // 1572864 = 1.5 × 1024 × 1024, so sizes use binary megabytes and keep two decimals.
        assertEquals("1.50MB", FileUtil2.formatSize(1572864));

        FileUtil2.deleteFile(dir.getPath());
        // The folder goes together with its subfolder and files, while cache.bin beside it in the
        // files folder stays.
        assertFalse(dir.exists());
        assertTrue(cache.exists());
    }
}
