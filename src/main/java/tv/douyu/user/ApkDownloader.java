/*
 * Downloads APK files through the system DownloadManager and opens the package installer when one
 * finishes. download enqueues a request and records its URL and file name under the download id in
 * two maps. The broadcast receiver added by registerReceiver later takes those entries out, checks
 * the status with queryStatus and passes the file path to installApk. One shared instance holds
 * these maps, so the receiver must be registered before a download ends for the install to start,
 * and it must be unregistered with the same context.
 */
package tv.douyu.user;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.utils.LogUtil;
import com.quamedor.easyapp.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApkDownloader {
    public static final String DEFAULT_APK_NAME = "noName.apk";
    public static final String APK_DIR_NAME     = "GameApk";

    /**
     * Negative codes that download returns instead of an enqueued id when it refuses a request.
     */
    public static final int ERROR_EMPTY_URL          = -1;
    public static final int ERROR_ALREADY_DOWNLOADING = -2;
    public static final int ERROR_NO_CONTEXT          = -3;

    private static ApkDownloader instance = null;

    private CompleteReceiver completeReceiver;
    private long downloadId = 0;

    private DownloadManager downloadManager = null;

    /**
     * Both maps are keyed by the download id as a decimal string. downloadingUrls gives the URL
     * and is used to refuse a second download of the same URL; downloadingNames gives the file
     * name that the receiver installs.
     */
    private Map<String, String> downloadingUrls;
    private Map<String, String> downloadingNames;

    /**
     * Holds only the name from the latest download call, so the receiver reads each download's
     * name from downloadingNames instead.
     */
    private String fileName;
    private String fileDir;

    private ApkDownloader(Context context) {
        downloadingUrls = new HashMap<>();
        downloadingNames = new HashMap<>();

        fileName = DEFAULT_APK_NAME;
        fileDir = ApplicationFramework.ExternalStoragePackageDir + File.separator + APK_DIR_NAME;
    }

    public static ApkDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Starts a view intent on a file URI with the APK MIME type. NEW_TASK is needed because the
     * context can be a receiver's rather than an activity's. Returns false without starting
     * anything when the path is missing, is not a plain file, or is empty.
     */
    public static boolean installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(filePath);

        if (file.length() > 0 && file.exists() && file.isFile()) {
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            return true;
        } else {
            return false;
        }
    }

    /**
     * The checks run in order: a null context gives -3, an empty URL gives -1, and a URL already
     * being fetched gives -2. Otherwise the returned value is the enqueued id. A name "game"
     * becomes "game.apk", and an empty name falls back to DEFAULT_APK_NAME.
     */
    public long download(Context context, String url, String fileName) {
        if (context == null) {
            return ERROR_NO_CONTEXT;
        } else if (StringUtil.isEmpty(url)) {
            return ERROR_EMPTY_URL;
        } else if (downloadingUrls.containsValue(url)) {
            return ERROR_ALREADY_DOWNLOADING;
        } else {
            if (!StringUtil.isEmpty(fileName)) {
                this.fileName = fileName + ".apk";
            } else {
                this.fileName = DEFAULT_APK_NAME;
            }

            File file = new File(fileDir);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }

            // Removes an older file with the same name under fileDir before the new download
            // starts.
            File apkFile = new File(fileDir + File.separator + this.fileName);
            if (apkFile.exists()) {
                apkFile.delete();
            }

            LogUtil.i("fileDir: " + fileDir);
            LogUtil.i("fileName: " + this.fileName);

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(context.getPackageName() + File.separator + APK_DIR_NAME, this.fileName);

            // The title uses the name as passed, without the added extension.
            request.setTitle(fileName);
            request.setDescription("正在下载...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(false);

            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = downloadManager.enqueue(request);

            // Recorded only after enqueue succeeds and keyed by the new id, so from now on the
            // duplicate check above sees this URL.
            downloadingUrls.put(Long.toString(downloadId), url);
            downloadingNames.put(Long.toString(downloadId), this.fileName);

            return downloadId;
        }
    }

    /**
     * Returns the DownloadManager status column for the id, or -1 when the query finds no row. It
     * uses the manager stored by download, so it must only run after a download has been enqueued.
     */
    private int queryStatus(long downloadId) {
        int result = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Each call makes a new receiver and keeps only the latest one, which is the one
     * unregisterReceiver removes.
     */
    public void registerReceiver(Context context) {
        if (context != null) {
            completeReceiver = new CompleteReceiver();
            context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    public void unregisterReceiver(Context context) {
        if (context != null && completeReceiver != null) {
            context.unregisterReceiver(completeReceiver);
            completeReceiver = null;
        }
    }

    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int status;
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            LogUtil.i("CompleteReceiver onReceive");
            LogUtil.i("downloadId: " + downloadId);
            LogUtil.i("completeDownloadId: " + completeDownloadId);

            // Ids not started here, or already handled, are ignored. Removing both entries frees
            // the URL for a later download. The install starts only on a successful status, using
            // fileDir plus the stored name.
            if (downloadingUrls.remove(Long.toString(completeDownloadId)) != null) {
                String completeFileName = downloadingNames.remove(Long.toString(completeDownloadId));

                status = queryStatus(completeDownloadId);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    LogUtil.i("STATUS_SUCCESSFUL: " + fileDir + File.separator + completeFileName);
                    installApk(context, fileDir + File.separator + completeFileName);
                }
            }
        }
    }
}
