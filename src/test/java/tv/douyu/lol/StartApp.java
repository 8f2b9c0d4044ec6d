/*
 * Walks the whole app under Robolectric with the StandIns rule in place. It builds the launcher
 * activity, follows each intent the app starts into the next activity, and prints the texts of
 * every screen it reaches. The route goes from the splash to the main screen, then into the first
 * live room, where a second chat client posts a message. From there it goes back to main's history
 * tab, then to settings and the about screen. open and back keep Android's lifecycle order, so a
 * covered screen pauses and stops and later restarts and resumes; fixed waits leave time for
 * animations and replies.
 */
package tv.douyu.lol;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import tv.douyu.Screens;
import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.stub.ChatClient;

/**
 * The README's start command: the app under Robolectric against the stand-ins, from its launcher
 * activity on, printing what each screen shows. Each screen it opens covers the one before, which
 * comes back when the new one closes. Not part of the test run (mvn test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * As a JUnit rule it wraps start; standIns.chat supplies the room address the second viewer
     * connects to.
     */
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Prints the activity's simple name, then each on-screen text on its own indented line.
     * Newlines become spaces, so a multi-line label stays on one line.
     */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Screens.texts(activity)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }

    /**
     * Opens the activity the app has just started over the one before.
     */
    private static ActivityController<? extends Activity> open(ActivityController<? extends Activity> from) throws Exception {
        // The last intent the app started names the next activity class, which is loaded by
        // reflection so any screen can be built.
        Intent intent = Screens.started();
        ActivityController<? extends Activity> next = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);

        // Mirrors a device: the old screen pauses, setup creates, starts and resumes the new one,
        // and only then does the old one stop.
        from.pause();
        next.setup();
        from.stop();
        // Past the screen's slide in.
        Wait.forMillis(400);

        return next;
    }

    /**
     * Back until the screen closes, then the one below comes back.
     */
    private static void back(ActivityController<? extends Activity> top, ActivityController<? extends Activity> below) {
        // Back is pressed every 500 ms until the activity reports finishing, since one press may
        // not close it.
        while (!top.get().isFinishing()) {
            top.get().onBackPressed();
            Wait.forMillis(500);
        }
        // The closed screen is driven through pause, stop and destroy; the one below gets restart
        // then resume, as when returning on a device.
        top.pause().stop().destroy();
        below.restart().resume();
    }

    @Test
    public void start() throws Exception {
        // The launch intent comes from the package manager, so the run starts at whatever activity
        // the manifest marks as launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();

        print(splash.get());
        // Three seconds gives the splash time to start the next activity before open reads it.
        Wait.forMillis(3000);
        ActivityController<? extends Activity> main = open(splash);
        System.out.println("(the splash has closed: " + splash.get().isFinishing() + ")");
        // More than five texts means main's list has content to print.
        Wait.until(() -> Screens.texts(main.get()).size() > 5);
        print(main.get());

        // The first live room.
        RecyclerView rooms = Screens.list(main.get(), com.quamedor.easyapp.R.id.framework_recycler);
        // findViewHolderForAdapterPosition returns null unless position 0 is laid out, which the
        // earlier wait ensures.
        rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
        Wait.forMillis(300);
        ActivityController<? extends Activity> room = open(main);
        // Waits until the buffering text is gone and the chat has reported its server connection.
        Wait.until(() -> !Screens.texts(room.get()).contains(room.get().getString(R.string.media_buffering))
                && Screens.texts(room.get()).contains("成功连接弹幕服务器！"));
        print(room.get());

        // Another viewer, the first user of the data files, talks in the room through the chat
        // stand-in.
        String[] user = Files.readAllLines(Paths.get("stubs/api/users.tsv"), StandardCharsets.UTF_8).stream()
                .filter(line -> !line.isEmpty() && !line.startsWith("#")).findFirst().get().split("\t");
        ChatClient viewer = new ChatClient(standIns.chat.getRoomAddress(), room.get().getIntent().getStringExtra("roomId"), user[2]);
        viewer.say("欢迎大家 [emot:dy001]");
        Wait.until(() -> Screens.texts(room.get()).stream().anyMatch(text -> text.contains(user[3] + "：欢迎大家")));
        print(room.get());
        viewer.close();

        // Back on the main screen, the history holds the room.
        back(room, main);
        // The history tab is found by its label; drawing for a second lets the page switch settle
        // before printing.
        Screens.withText(main.get(), main.get().getString(R.string.app_history)).performClick();
        Screens.drawFor(main.get(), 1000);
        print(main.get());

        // The menu opens the settings, and they open the about screen.
        Screens.withText(main.get(), main.get().getString(R.string.app_setting)).performClick();
        ActivityController<? extends Activity> settings = open(main);
        print(settings.get());
        settings.get().findViewById(R.id.setting_support_about_us).performClick();
        ActivityController<? extends Activity> about = open(settings);
        print(about.get());
    }
}
