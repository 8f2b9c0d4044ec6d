/*
 * Runs ApkDownloader against Robolectric's DownloadManager. It registers the receiver, queues a
 * download, and checks that a repeated URL and an empty URL are refused. The test then does the
 * system's part: it writes the file at the request's destination, marks it successful and
 * broadcasts completion. It expects an install activity for that file. The shadow request below
 * places public-folder destinations under external storage, so the destination is a real writable
 * path.
 */
package tv.douyu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ApkDownloaderTest.LegacyStorageRequest.class)
public class ApkDownloaderTest {
    /**
     * Robolectric's request takes only the standard public folders, as for an app that targets
     * Android 10 or later, and keeps them apart from the external storage. This app targets 22
     * and keeps the legacy external storage, where the system makes any public folder, under the
     * external storage.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The request this shadow belongs to. It is returned from the setter so that chained calls
         * on the request keep working.
         */
        @RealObject
        DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);

            // Made here because no system service creates the folder in the test, and the file is
            // written into it later.
            dir.mkdirs();
            // Points the request at subPath inside that folder, which is the path getDestination
            // reports later.
            setDestinationFromBase(dir, subPath);

            return request;
        }
    }

    @Test
    public void aDownloadGoesToTheSystemAndTheFinishedFileIsInstalled() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ApkDownloader downloader = ApkDownloader.getInstance(app);
        String url = "http://games.example/apk/game-2.apk";

        // Registered before the completion broadcast. Without it, nothing would start the install.
        downloader.registerReceiver(app);
        long id = downloader.download(app, url, "game");
        // The same URL, while still pending, returns the error code instead of a second id.
        assertEquals(ApkDownloader.ERROR_ALREADY_DOWNLOADING, downloader.download(app, url, "game"));
        assertEquals(ApkDownloader.ERROR_EMPTY_URL, downloader.download(app, "", "game"));
        // A second download starts before the first is done.
        downloader.download(app, "http://games.example/apk/other-1.apk", "other");

        // The system downloads the file where the request says and reports it done.
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Looks up the request queued under the first id, so the file is written where the
        // downloader asked for it.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        File apk = new File(request.getDestination().getPath());
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The four bytes are the zip header that an APK begins with.
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        // Marked successful before the broadcast, so the query the receiver makes sees a finished
        // download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Nothing has started yet, so the install activity checked below can only come from the
        // broadcast.
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the main looper so that the registered receiver actually handles the broadcast.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("file://" + apk.getPath(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Once finished, the same URL is accepted again and gets a new positive id.
        assertTrue(downloader.download(app, url, "game") > 0);
        downloader.unregisterReceiver(app);
    }
}
