/*
 * Robolectric tests that open a live room, wait until its chat reports a connection, and then
 * check what the chat panel and the fullscreen danmaku overlay show when ChatClient peers talk
 * through the chat server held by the StandIns rule. Most tests start from connected(), so they
 * act only after the chat has reported the connection. lastLine binds a fresh holder for the
 * adapter's last item, so it reads a line whether or not the RecyclerView has laid out any
 * children. flying copies the core's current danmaku list and then releases it, and field reads
 * the overlay's private members by reflection.
 */
package tv.douyu.lol.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.quamedor.easyapp.utils.JsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.Screens;
import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.lol.R;
import tv.douyu.model.bean.Danmaku;
import tv.douyu.model.bean.User;
import tv.douyu.stub.ChatClient;
import tv.douyu.stub.ChatServer;
import tv.douyu.user.SettingManager;
import tv.douyu.user.UserSession;
import tv.douyu.widget.danmakuview.DanmakuCore;
import tv.douyu.widget.danmakuview.NativeDanmakuView;

@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Returns only once the chat text holds the success notice, so a caller can send and expect
     * replies without racing the join.
     */
    private static RoomActivity connected(String roomId) {
        RoomActivity room = RoomActivityTest.openLive(roomId);

        Wait.until(() -> RoomActivityTest.chat(room).contains("成功连接弹幕服务器！"));

        return room;
    }

    /**
     * The chat panel's last line as its holder shows it, whether or not the panel is on screen.
     */
    private static Spanned lastLine(RoomActivity room) {
        RecyclerView chat = (RecyclerView) room.findViewById(R.id.room_chat_recycler);
        RecyclerView.Adapter adapter = chat.getAdapter();
        // Creates a view-type-0 holder and binds it to the last position by hand, which assumes
        // the adapter holds at least one line and that type 0 inflates a view containing
        // room_danmaku_text.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(chat, 0);

        adapter.bindViewHolder(holder, adapter.getItemCount() - 1);

        return (Spanned) ((TextView) holder.itemView.findViewById(R.id.room_danmaku_text)).getText();
    }

    private static List<String> images(Spanned line) {
        List<String> sources = new ArrayList<>();

        // Returns the sources in the order getSpans gives them. The bounds check fails the test
        // for any image whose drawable was never loaded or sized, so a missing emoji or badge
        // fails here.
        for (ImageSpan image : line.getSpans(0, line.length(), ImageSpan.class)) {
            sources.add(image.getSource());
            assertTrue(image.getDrawable().getBounds().width() > 0);
        }

        return sources;
    }

    private static int nickColor(Spanned line) {
        // Takes the first foreground span as the nickname colour and masks off the alpha byte, so
        // the result compares against RGB literals such as 0x2b92ff. A line with no colour span
        // throws instead of returning.
        return line.getSpans(0, line.length(), ForegroundColorSpan.class)[0].getForegroundColor() & 0xffffff;
    }

    /**
     * The danmakus flying now.
     */
    private static List<Danmaku> flying(DanmakuCore core) {
        // The list is copied before releaseDanmakus runs, so the snapshot stays readable whatever
        // the release does to the core's own list. Each call releases again, which is why the
        // tests call it fresh inside every wait.
        List<Danmaku> danmakus = new ArrayList<>(core.getDanmakus());

        core.releaseDanmakus();

        return danmakus;
    }

    /**
     * The field is looked up on the given declared type, not on owner.getClass(), so a private
     * field of NativeDanmakuView is reachable even when the owner is a subclass.
     */
    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);

        field.setAccessible(true);

        return field.get(owner);
    }

    @Test
    public void theChatConnectsOrSaysItCannot() throws InterruptedException {
        RoomActivity room = connected("1001");

        // If either notice were missing, indexOf would return -1, so this also requires the
        // connecting notice to come before the success notice.
        assertTrue(RoomActivityTest.chat(room).indexOf("正在连接弹幕服务器 …") < RoomActivityTest.chat(room).indexOf("成功连接弹幕服务器！"));
        assertTrue(room.danmakuListener.isConnected());

        // The chat server refuses a room that it does not hold: the failure shows once.
        standIns.api.addRoom("2001\t1\t新开的房间\t新人\t10\t1\t-");
        RoomActivity refused = RoomActivityTest.openLive("2001");
        Wait.until(() -> RoomActivityTest.chat(refused).contains("弹幕服务器连接失败！"));
        // The real sleep plus the clock advance give a second failure notice time to arrive before
        // the count, so exactly one failure line is proven.
        Thread.sleep(200);
        Wait.forMillis(10);
        assertEquals(1, java.util.Collections.frequency(RoomActivityTest.chat(refused), "弹幕服务器连接失败！"));

        // With the server stopped, a fresh room's connection attempt must fail and leave the
        // listener disconnected.
        standIns.chat.stop();
        RoomActivity lonely = RoomActivityTest.openLive("1002");
        Wait.until(() -> RoomActivityTest.chat(lonely).contains("弹幕服务器连接失败！"));
        assertFalse(lonely.danmakuListener.isConnected());
    }

    @Test
    public void anotherViewersChatShowsWithNameBadgeAndEmojiAndTheUsersOwnStandsOut() throws Exception {
        // Signs in user 7 with a token that expires an hour from now (seconds since epoch plus
        // 3600), so the room can send as this user and label the line with the saved nickname.
        UserSession.getInstance().saveUser(JsonUtil.toObject("{\"uid\":7,\"username\":\"viewer7\",\"nickname\":\"观众七号\"}", User.class));
        UserSession.getInstance().saveTokenExp(System.currentTimeMillis() / 1000 + 3600);
        RoomActivity room = connected("1001");
        ChatClient streamer = new ChatClient(standIns.chat.getRoomAddress(), "1001", "ali");

        try {
            streamer.say("欢迎 [emot:dy001]");
            Wait.until(() -> lastLine(room).toString().contains("阿狸：欢迎 "));
            Spanned line = lastLine(room);
            // The streamer's line carries its badge first and then the emoji that the [emot:dy001]
            // tag turned into.
            assertEquals(java.util.Arrays.asList("streamer.png", "emoji/dy001.png"), images(line));
            assertEquals(0x2b92ff, nickColor(line));

            // The user's own message goes out through the room's listener and must come back as a
            // line with the user's nickname and a colour different from other viewers.
            room.danmakuListener.sendDanmaku("我来了");
            Wait.until(() -> lastLine(room).toString().equals("观众七号：我来了"));
            assertEquals(0xfd9800, nickColor(lastLine(room)));
        } finally {
            streamer.close();
        }
    }

    @Test
    public void someoneEnteringIsWelcomedAndAGiftIsShown() throws Exception {
        RoomActivity room = connected("1001");
        ChatClient alice = new ChatClient(standIns.chat.getRoomAddress(), "1001", "alice");

        try {
            // Merely connecting the peer is enough to produce the welcome line, whose first
            // coloured span is red.
            Wait.until(() -> lastLine(room).toString().equals("欢迎爱丽丝来到本直播间"));
            assertEquals(0xff0000, nickColor(lastLine(room)));
            alice.give(100);
            Wait.until(() -> lastLine(room).toString().startsWith("爱丽丝赠送给主播"));
            assertTrue(lastLine(room).toString().endsWith("100鱼丸"));
            assertEquals(java.util.Arrays.asList("ball.png"), images(lastLine(room)));
        } finally {
            alice.close();
        }
    }

    @Test
    public void inFullscreenChatFliesAsDanmakuWithTheSettingsUntilDanmakuIsTurnedOff() throws Exception {
        // The alpha is saved before the room opens so that the overlay paint is set up from it.
        // The asserted paint alpha is what the room derives from this setting.
        SettingManager.getInstance().getSetting().setDanmakuAlpha(100);
        RoomActivity room = connected("1001");
        NativeDanmakuView overlay = room.room_player_danmaku;
        DanmakuCore core = (DanmakuCore) field(overlay, NativeDanmakuView.class, "core");
        ChatClient alice = new ChatClient(standIns.chat.getRoomAddress(), "1001", "alice");

        try {
            // In portrait a message reaches only the chat list, so nothing may fly.
            alice.say("portrait only");
            Wait.until(() -> lastLine(room).toString().endsWith("portrait only"));
            assertTrue(flying(core).isEmpty());

            RoomActivityTest.enterFullscreen(room);
            alice.say("[emot:dy002]飞起来");
            Wait.until(() -> !flying(core).isEmpty());
            Danmaku danmaku = flying(core).get(0);
            // The emoji tag is stripped from the flying text, leaving only the words.
            assertEquals("飞起来", danmaku.getContent());
            assertEquals(112, ((Paint) field(overlay, NativeDanmakuView.class, "paint")).getAlpha());
            float x = danmaku.getX();
            Wait.forMillis(500);
            // The same Danmaku object is kept and read again after 500 ms: its x must shrink, so
            // the overlay moves it leftward over time.
            assertTrue(danmaku.getX() < x);

            // After this click, new messages still reach the chat list but no longer fly.
            room.findViewById(R.id.middle_danmaku_on).performClick();
            alice.say("不再飞");
            Wait.until(() -> lastLine(room).toString().endsWith("不再飞"));
            assertTrue(flying(core).isEmpty());
        } finally {
            alice.close();
        }
    }

    @Test
    public void leavingDisconnectsAndTheKeepAliveKeepsTheChatOpen() throws Exception {
        // The activity is opened through a controller so that the test can pause it later.
        ActivityController<RoomActivity> controller = RoomActivityTest.open("1001");
        RoomActivity room = controller.get();

        Wait.until(() -> standIns.chat.getViewers("1001") == 1);
        // The client sends its keep-alive every 45 s on both connections.
        long deadline = System.currentTimeMillis() + 50000;
        while (standIns.chat.getKeepAlives() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
        }
        assertEquals(2, standIns.chat.getKeepAlives());
        assertTrue(room.danmakuListener.isConnected());

        // isConnected turns false as soon as pause returns, but the server sees the viewer leave
        // only asynchronously, so that count is awaited.
        controller.pause();
        assertFalse(room.danmakuListener.isConnected());
        Wait.until(() -> standIns.chat.getViewers("1001") == 0);
    }
}
