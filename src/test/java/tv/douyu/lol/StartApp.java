package tv.douyu.lol;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.douyu.Screens;
import tv.douyu.StandIns;
import tv.douyu.Wait;

/**
 * The README's start command: the app under Robolectric against the stand-ins, from its launcher
 * activity on, printing what each screen shows. Not part of the test run (mvn test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public StandIns standIns = new StandIns();

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Screens.texts(activity)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }

    @Test
    public void start() {
        Activity splash = Screens.launch();

        print(splash);
        Wait.forMillis(3000);
        Activity main = Screens.next();

        System.out.println("(splash finished: " + splash.isFinishing() + ")");
        Wait.until(() -> Screens.texts(main).size() > 3);
        print(main);

        RecyclerView rooms = (RecyclerView) main.findViewById(com.quamedor.easyapp.R.id.framework_recycler);
        rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
        Wait.forMillis(300);
        Activity room = Screens.next();
        Wait.until(() -> Screens.texts(room).contains("直播加载成功！"));
        Wait.until(() -> !Screens.texts(room).contains(room.getString(R.string.media_buffering)));
        print(room);
    }
}
