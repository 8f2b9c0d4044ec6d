/*
 * Sets a default handler that the test controls before CrashHandler is initialised, so that
 * CrashHandler hands crashes on to it. The test then crashes once on a worker thread and once by
 * calling the handler directly on the main thread. It reads the report files written into the
 * given folder, and clears them. The controlled handler records the latest toast text and throws
 * HandedOn instead of ending the process. The finally block restores whatever handler was there
 * before.
 */
package tv.douyu.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /**
     * The handler a host had before, which the crash handler hands on to: here it stops the crash
     * there, where the process would end.
     */
    private static class HandedOn extends RuntimeException {
    }

    @Test
    public void anUncaughtExceptionLeavesAReportThatCanBeListedAndCleared() throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash");
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

        dir.mkdirs();
        // A file that is not a report, so the last check shows clearReports removes only
        // crash-*.txt files.
        new File(dir, "notes.log").createNewFile();
        AtomicBoolean handedOn = new AtomicBoolean();
        List<String> toasts = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            handedOn.set(true);
            // Captured at hand-on time, so toasts[1] is the toast of the second, main-thread
            // crash.
            toasts.add(ShadowToast.getTextOfLatestToast());
            throw new HandedOn();
        });
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication(), dir.getPath());
            // A worker thread, with no Looper, crashes.
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("播放器崩溃");
            });
            worker.start();
            worker.join();
            // A second later the main thread crashes, with an exception that has no message.
            SystemClock.sleep(1000);
            try {
                // Called directly, so the HandedOn thrown by the test handler comes back here and
                // is caught.
                CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new NullPointerException());
            } catch (HandedOn e) {
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The report is written and the toast shown before the crash is handed on.
        assertTrue(handedOn.get());
        // The toast is the fixed text, a CRLF, and the exception class alone, because the
        // exception's message is null.
        assertEquals("程序出错，即将退出:\r\njava.lang.NullPointerException", toasts.get(1));

        File[] reports = dir.listFiles((folder, name) -> name.startsWith("crash-") && name.endsWith(".txt"));
        // After sorting, reports[0] is the worker's report, whose stack trace holds its message.
        Arrays.sort(reports);
        assertEquals(2, reports.length);
        Properties report = new Properties();
        try (FileReader reader = new FileReader(reports[0])) {
            // The report is read as Properties, so it is written as key=value lines.
            report.load(reader);
        }
        assertEquals("1.0.0", report.getProperty("versionName"));
        assertTrue(report.getProperty("STACK_TRACE").contains("播放器崩溃"));

        CrashHandler.getInstance().clearReports();
        // Only notes.log is left, so reports are recognised by name and nothing else is removed.
        assertArrayEquals(new String[]{"notes.log"}, dir.list());
    }
}
