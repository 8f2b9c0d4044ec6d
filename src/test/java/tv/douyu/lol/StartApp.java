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
import tv.douyu.stub.ChatClient;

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
    public void start() throws Exception {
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
        Wait.until(() -> !Screens.texts(room).contains(room.getString(R.string.media_buffering))
                && Screens.texts(room).contains("成功连接弹幕服务器！"));
        print(room);

        // Another viewer, the streamer, talks in the room through the chat stand-in.
        ChatClient streamer = new ChatClient(standIns.chat.getRoomAddress(), "1001", "ali");
        streamer.say("欢迎大家 [emot:dy001]");
        Wait.until(() -> Screens.texts(room).stream().anyMatch(text -> text.contains("阿狸：欢迎大家")));
        print(room);
        streamer.close();
    }
}
