/*
 * Tests the library's player and chat fragments hosted in PlayerHostActivity: a test sends a key
 * and a value to one fragment with host.send, then checks what the fragment reported back through
 * host.reported or host.reports. host() waits until the host counts two fragments, and flying()
 * reads the danmaku core behind the view by reflection.
 */
package tv.douyu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.Screens;
import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.library.R;
import tv.douyu.model.bean.ChatMessage;
import tv.douyu.model.bean.Danmaku;
import tv.douyu.model.enumeration.MediaStatus;
import tv.douyu.widget.danmakuview.DanmakuCore;
import tv.douyu.widget.danmakuview.NativeDanmakuView;
import tv.douyu.widget.media.VideoView;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {
    @Rule
    public StandIns standIns = new StandIns();

    static PlayerHostActivity host() {
        PlayerHostActivity host = Robolectric.buildActivity(PlayerHostActivity.class).setup().get();

        Wait.until(() -> host.getFragmentCount() == 2);

        return host;
    }

    private static List<Danmaku> flying(NativeDanmakuView view) throws ReflectiveOperationException {
        Field field = NativeDanmakuView.class.getDeclaredField("core");

        field.setAccessible(true);
        DanmakuCore core = (DanmakuCore) field.get(view);
        // The list is copied before releaseDanmakus runs, so the result does not depend on what
        // the release does to the core's own list.
        List<Danmaku> danmakus = new ArrayList<>(core.getDanmakus());

        core.releaseDanmakus();

        return danmakus;
    }

    @Test
    public void thePlayerFragmentPlaysPausesStopsFliesDanmakuGoesFullscreenAndReportsBack() throws Exception {
        PlayerHostActivity host = host();
        VideoView video = (VideoView) host.player.getView().findViewById(R.id.player_video);
        NativeDanmakuView danmaku = (NativeDanmakuView) host.player.getView().findViewById(R.id.player_danmaku);

        // The test API server serves the stream; the test waits for both the prepared report and
        // the hide-progress report, and a show-progress report must also have come.
        host.send(PlayerHostActivity.PLAYER, PlayerKeys.ACTION_OPEN, standIns.api.getUrl() + "/live/ws/1002.flv");
        Wait.until(() -> host.reported(PlayerKeys.INFO_PREPARED) && host.reported(PlayerKeys.INFO_HIDE_PROGRESS));
        assertTrue(video.isReady());
        assertTrue(host.reported(PlayerKeys.INFO_SHOW_PROGRESS));

        ChatMessage message = new ChatMessage();
        message.setContent("[emot:dy001]好看");
        host.send(PlayerHostActivity.PLAYER, PlayerKeys.DANMAKU_ADD, message);
        // The emote tag is not part of the flying text, only the words after it.
        assertEquals("好看", flying(danmaku).get(0).getContent());

        host.send(PlayerHostActivity.PLAYER, PlayerKeys.FULLSCREEN_ENTER, null);
        assertTrue(host.player.fullscreen);
        host.send(PlayerHostActivity.PLAYER, PlayerKeys.FULLSCREEN_EXIT, null);
        assertFalse(host.player.fullscreen);

        // Pausing leaves the video not ready and clears the flying danmakus.
        host.send(PlayerHostActivity.PLAYER, PlayerKeys.ACTION_PAUSE, null);
        assertFalse(video.isReady());
        assertTrue(flying(danmaku).isEmpty());
        host.send(PlayerHostActivity.PLAYER, PlayerKeys.ACTION_OPEN, standIns.api.getUrl() + "/live/ws/1002.flv");
        Wait.until(video::isReady);
        host.send(PlayerHostActivity.PLAYER, PlayerKeys.ACTION_STOP, null);
        assertFalse(video.isReady());

        host.send(PlayerHostActivity.PLAYER, PlayerKeys.ACTION_OPEN, standIns.api.getUrl() + "/live/ws/1002.flv");
        Wait.until(video::isReady);
        // Ending the stream on the server's side makes the player report a Completion media
        // status.
        standIns.api.endStreams("1002");
        Wait.until(() -> host.reports.stream().anyMatch(r -> r.getSerializable(PlayerKeys.INFO_MEDIA_STATUS) == MediaStatus.Completion));
    }

    @Test
    public void theChatFragmentShowsAndClearsItsLinesAndAsksForARetry() {
        PlayerHostActivity host = host();
        RecyclerView chat = (RecyclerView) host.chat.getView().findViewById(R.id.chat_recycler);

        host.send(PlayerHostActivity.CHAT, "chat", "<font color='#2b92ff'>爱丽丝</font>：你好");
        host.send(PlayerHostActivity.CHAT, "chat", "无法连接服务器<font color='#ff0000'>，请重试</font>");
        // 100 ms of clock lets the recycler lay out both lines.
        Wait.forMillis(100);
        assertEquals(2, chat.getAdapter().getItemCount());
        // The font tags are rendered away, leaving only the visible text.
        assertTrue(Screens.texts(chat).contains("爱丽丝：你好"));

        chat.getChildAt(0).performClick();
        assertFalse(host.reported("retry"));
        // Only the second line, the connection error, asks the host to retry when it is tapped.
        chat.getChildAt(1).performClick();
        assertTrue(host.reported("retry"));

        // The clear key empties the adapter at once, without any wait.
        host.send(PlayerHostActivity.CHAT, "clear", null);
        assertEquals(0, chat.getAdapter().getItemCount());
    }
}
