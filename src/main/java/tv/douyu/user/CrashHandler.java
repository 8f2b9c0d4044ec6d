/*
 * Catches uncaught exceptions across the app, writes a report file and shows a toast before the
 * process ends. init stores a weak context and the report directory, then installs this instance
 * as the default handler while keeping the previous one. uncaughtException calls handleException,
 * which starts the toast thread, fills the shared Properties with package and Build data, and has
 * saveCrashReport write them out with the stack trace. init must run before a crash for any of
 * this to happen. clearReports deletes every .txt file in the report directory.
 */
package tv.douyu.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

/**
 * 抓取未捕获的异常类
 */

public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {
    public static final boolean DEBUG = false;

    private static final String KEY_STACK_TRACE = "STACK_TRACE";
    /**
     * 包版本名称信息
     */
    private static final String KEY_VERSION_NAME = "versionName";
    /**
     * 包版本号信息
     */
    private static final String KEY_VERSION_CODE = "versionCode";
    /**
     * Log Tag {@value}
     */
    public static final String TAG = "CrashHandler";
    /**
     * 错误报告文件扩展名
     */
    private static final String REPORT_EXTENSION = ".txt";

    private static CrashHandler instance;
    /**
     * Weak, so the handler, which a static field keeps for the app's life, does not hold the
     * context. Once the context is cleared, getContext returns null and no toast or device info is
     * produced.
     */
    private WeakReference<Context> contextRef = null;
    /**
     * 存储设备信息和异常信息
     */
    private Properties info = new Properties();
    /**
     * 错误报告文件的存储目录
     */
    private String reportDir;
    /**
     * 系统默认的异常处理器
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    /**
     * Whatever the previous handler does, the process is then killed and exited with code 10.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        handleException(e);
        // The toast shows for a while before the default handler, which may end the process.
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
            Log.e(TAG, "Error : ", ex);
        }
        if (defaultHandler != null)
            defaultHandler.uncaughtException(t, e);

        // 退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    /**
     * reportPath is the directory saveCrashReport writes into. It must exist for a report to be
     * saved.
     */
    public void init(Context ctx, String reportPath) {
        this.contextRef = new WeakReference<Context>(ctx);
        this.reportDir = reportPath;

        //获取系统默认的异常处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        //将当前实例设为系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Collects the device info such as model, version, etc, to
     * {@link #info}.
     *
     * @param ctx used to get package info.
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                info.put(KEY_VERSION_NAME, pi.versionName == null ? "not set" : pi.versionName);
                info.put(KEY_VERSION_CODE, "" + pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error while collect package info", e);
        }
        // Reads each declared field of Build with a null receiver, so static ones such as MODEL
        // are stored as text under the field name. Any field that throws is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                info.put(f.getName(), "" + f.get(null));
            } catch (Exception ex) {
                Log.e(TAG, "Error while collect crash info", ex);
            }
        }
    }

    /**
     * 自定义错误处理,收集错误信息，发送错误报告等操作均在此完成.
     *
     * @param ex Throwable
     * @return true:如果处理了该异常信息;反之为false.
     */
    private boolean handleException(Throwable ex) {
        // Always returns true. A null throwable writes nothing. The message falls back to toString
        // when there is no localized message.
        if (ex == null) {
            Log.w(TAG, "handleException --- ex==null");
            return true;
        }
        String msg = ex.getLocalizedMessage();
        final Context ctx = getContext();

        if (msg == null)
            msg = ex.toString();
        //使用Toast来显示异常信息
        if (ctx != null) {
            // The crashed thread's Looper, if it has one, runs no more, so the toast gets its own.
            new Thread(new CrashToastTask(this, ctx, msg)).start();
            // Device info is added only while the context is alive. The report is written either
            // way, with whatever keys earlier calls left in info.
            collectDeviceInfo(ctx);
        }
        saveCrashReport(ex);
        return true;
    }

    /**
     * Saves crash info to file.
     *
     * @param ex Throwable
     * @return the report file name, or null if writing failed
     */
    private String saveCrashReport(Throwable ex) {
        FileOutputStream trace = null;
        String reportFile = null;
        // Prints the throwable's trace, then each cause's own trace after it, walking getCause
        // until it reaches null.
        StringWriter stackTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackTrace);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        final String result = stackTrace.toString();
        printWriter.close();
        // These keys are overwritten on each call, so a later report in the same process replaces
        // the exception and trace entries.
        info.put("EXEPTION", String.valueOf(ex.getLocalizedMessage()));
        info.put(KEY_STACK_TRACE, result);

        try {
            // Month is zero-based, hence the +1. The fields are packed as decimal digits without
            // padding, so 9:05:07 gives time 90507 and a name ending in -90507.txt.
            Time t = new Time("GMT+8");
            t.setToNow();
            int date = t.year * 10000 + (t.month + 1) * 100 + t.monthDay;
            int time = t.hour * 10000 + t.minute * 100 + t.second;
            String fileName = "crash-" + date + "-" + time + REPORT_EXTENSION;
            // Any failure, such as a missing directory, is logged and yields null instead of a
            // file name.
            trace = new FileOutputStream(new File(reportDir, fileName));
            info.store(trace, "");
            trace.flush();
            trace.close();
            reportFile = fileName;
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing report file...", e);
            reportFile = null;
        }
        return reportFile;
    }

    /**
     * Returns null both before init and after the context has been collected.
     */
    private Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    /**
     * @return The report file list.
     */
    private String[] listReportFiles() {
        // Returns null when the directory cannot be listed, for instance when it does not exist.
        File dir = new File(reportDir);
        return dir.list(new CrashFileFilter(this));
    }

    /**
     * Called before old report file deleted.
     */
    private void onBeforeDelete(File file) {

    }

    /**
     * 删除所有的错误报告
     */
    private void deleteReports() {
        // Nothing happens when there are no reports. Otherwise names are sorted, so each file
        // passes through onBeforeDelete in a fixed order before it is removed.
        String[] reports = listReportFiles();
        if (reports == null || reports.length <= 0) return;
        TreeSet<String> sortedReports = new TreeSet<String>();
        sortedReports.addAll(Arrays.asList(reports));
        for (String filename : sortedReports) {
            File file = new File(reportDir, filename);
            onBeforeDelete(file);
            file.delete();
        }
    }

    /**
     * 删除所有的错误报告
     */
    public void clearReports() {
        deleteReports();
    }

}
