package tv.douyu.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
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
        new File(dir, "notes.log").createNewFile();
        AtomicBoolean handedOn = new AtomicBoolean();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            handedOn.set(true);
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
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The report is written before the crash is handed on.
        assertTrue(handedOn.get());

        File[] reports = dir.listFiles((folder, name) -> name.startsWith("crash-") && name.endsWith(".txt"));
        assertEquals(1, reports.length);
        Properties report = new Properties();
        try (FileReader reader = new FileReader(reports[0])) {
            report.load(reader);
        }
        assertEquals("1.0.0", report.getProperty("versionName"));
        assertTrue(report.getProperty("STACK_TRACE").contains("播放器崩溃"));

        CrashHandler.getInstance().clearReports();
        assertArrayEquals(new String[]{"notes.log"}, dir.list());
    }
}
