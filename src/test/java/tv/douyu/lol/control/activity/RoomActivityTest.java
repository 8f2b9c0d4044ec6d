/*
 * Robolectric tests of the live room screen against the StandIns API and chat server. They cover
 * loading and playing a room and rooms that are offline, unknown or unreachable. They also cover
 * the mobile-network prompt, pausing and resuming, retrying ended streams and the auto-hiding
 * controls. Fullscreen is tested with its panels, lock, danmaku toggles and swipe gestures, along
 * with definition and CDN choice, the side list of live rooms, saved player settings and sharing.
 * Helpers open a room from its createIntent and wait until it plays. They also read the chat
 * panel, count or find API requests by path prefix, and send synthetic taps and upward swipes.
 */
package tv.douyu.lol.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.a_2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import tv.douyu.Requests;
import tv.douyu.Screens;
import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.lol.R;
import tv.douyu.model.bean.FullRoom;
import tv.douyu.model.bean.Setting;
import tv.douyu.model.enumeration.Definition;
import tv.douyu.model.enumeration.DanmakuSize;
import tv.douyu.model.enumeration.MediaStatus;
import tv.douyu.model.enumeration.ScreenRatio;
import tv.douyu.model.parser.FullRoomParser;
import tv.douyu.user.SettingManager;
import tv.douyu.user.UserListStore;

@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * setup runs create, start and resume in one go. The controller is returned so a test can
     * pause and resume the room later.
     */
    static ActivityController<RoomActivity> open(String roomId) {
        return Robolectric.buildActivity(RoomActivity.class, RoomActivity.createIntent(RuntimeEnvironment.getApplication(), roomId)).setup();
    }

    static RoomActivity openLive(String roomId) {
        RoomActivity room = open(roomId).get();

        // A room counts as live only when the chat reports the stream loaded and the player is
        // ready.
        Wait.until(() -> chat(room).contains("直播加载成功！") && room.room_player_video.isReady());

        return room;
    }

    /**
     * The lines of the chat panel.
     */
    static List<String> chat(RoomActivity room) {
        return Screens.texts(room.findViewById(R.id.room_chat_recycler));
    }

    /**
     * Counts logged requests whose path starts with prefix; comparing counts before and after an
     * action shows how many reloads it caused.
     */
    private long requests(String prefix) {
        return standIns.api.getRequests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    /**
     * Walks the request log backwards to the newest /live/ path, the stream last requested.
     * Returns null if no stream was asked for yet.
     */
    private String lastStream() {
        List<String> requests = standIns.api.getRequests();

        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).startsWith("/live/")) {
                return requests.get(i);
            }
        }

        return null;
    }

    /**
     * Down and up at the view's centre 50 ms apart, short enough to register as a tap rather than
     * a long press or a drag.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();

        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2, view.getHeight() / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2, view.getHeight() / 2, 0));
    }

    /**
     * Starts at 80% of the height and moves up 20 px every 20 ms for five steps, 100 px in 120 ms.
     * x picks the left or right half of the view.
     */
    private static void swipeUp(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() * 0.8f;

        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, y - 100, 0));
    }

    /**
     * Clicks the fullscreen button and waits 400 ms for the switch to settle.
     */
    static void enterFullscreen(RoomActivity room) {
        room.findViewById(R.id.room_controller_fullscreen).performClick();
        Wait.forMillis(400);
    }

    @Test
    public void aLiveRoomLoadsShowsItselfJoinsTheHistoryAndPlaysItsStream() {
        RoomActivity room = openLive("1001");

        // The first chat line is the room-loading message, and the stream-loading message follows.
        assertEquals("正在加载房间信息 …", chat(room).get(0));
        assertTrue(chat(room).contains("正在加载直播 …"));
        assertTrue(Screens.texts(room).contains("峡谷之巅 & 排位上分"));
        assertTrue(Screens.texts(room).contains("2.3万名观众"));
        Wait.until(() -> room.findViewById(R.id.room_thumbnail) != null && ((android.widget.ImageView) room.findViewById(R.id.room_thumbnail)).getDrawable() instanceof BitmapDrawable);
        // Opening the room puts it first in the history.
        assertEquals("1001", UserListStore.getInstance().getHistory().get(0).getRoom_id());
        // A busy room plays the standard definition from the saved "ws" CDN.
        assertEquals("/live/ws/1001_550.flv", lastStream());
        // The player reports the width of the stream it is playing.
        assertEquals(640, room.room_player_video.getVideoWidth());
    }

    @Test
    public void aRoomThatIsNotLiveOrCannotLoadSaysSoAndItsRedLineReloads() throws Exception {
        // Room 1004 is offline: the chat says it has not started and the player shows the
        // completion text.
        RoomActivity offline = open("1004").get();

        Wait.until(() -> chat(offline).contains("该房间还未开播"));
        assertTrue(Screens.texts(offline).contains(offline.getString(R.string.media_completion)));

        // The API does not know room 404, so the player shows the server error.
        RoomActivity unknown = open("404").get();
        Wait.until(() -> Screens.texts(unknown).contains(unknown.getString(R.string.media_error_server)));

        // With the API stopped, 1001 shows a retry line in the chat. Once the API is back,
        // clicking that line loads the room.
        standIns.api.stop();
        RoomActivity down = open("1001").get();
        Wait.until(() -> chat(down).contains("无法连接服务器，请重试"));
        standIns.restartApi();
        Screens.withText(down, "无法连接服务器，请重试").performClick();
        Wait.until(() -> chat(down).contains("直播加载成功！"));
    }

    @Test
    public void onAMobileNetworkTheRoomAsksBeforePlaying() {
        // The network type is set before opening, so the room asks first. Cancelling must leave
        // the detail endpoint unrequested (0 requests).
        StandIns.setNetwork(ConnectivityManager.TYPE_MOBILE);
        RoomActivity cancelled = open("1001").get();

        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        Wait.forMillis(500);
        assertEquals(0, requests("/api/room/detail"));

        // Confirming on 1002 loads it, while the cancelled room never loads.
        RoomActivity confirmed = open("1002").get();
        Wait.until(() -> ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Wait.until(() -> chat(confirmed).contains("直播加载成功！"));
        assertFalse(chat(cancelled).contains("直播加载成功！"));
    }

    @Test
    public void leavingReleasesThePlayerComingBackReloadsAndAnEndedStreamIsRetried() {
        ActivityController<RoomActivity> controller = open("1001");
        RoomActivity room = controller.get();

        Wait.until(() -> room.room_player_video.isReady());
        // Pausing releases the player and disconnects the chat listener. Resuming fetches the
        // details again (details + 1).
        controller.pause();
        assertFalse(room.room_player_video.isReady());
        assertFalse(room.danmakuListener.isConnected());
        long details = requests("/api/room/detail");
        controller.resume();
        Wait.until(() -> room.room_player_video.isReady());
        assertEquals(details + 1, requests("/api/room/detail"));

        // Ending the stream makes the room reload by itself, which is the second extra detail
        // request.
        standIns.api.endStreams("1001");
        Wait.until(() -> requests("/api/room/detail") == details + 2 && room.room_player_video.isReady());
    }

    /**
     * Ends the room's stream as its streamer's connection would drop: true when the room loads
     * and plays it again, false when it shows the network error instead.
     */
    private boolean endedStreamIsRetried(RoomActivity room, String roomId) {
        // The detail count before the stream ends, so that any increase counts as a reload.
        long details = requests("/api/room/detail");
        String error = room.getString(R.string.media_error_network);

        standIns.api.endStreams(roomId);
        // && binds tighter than ||, so the wait ends either on a reload that plays again or on the
        // network error text alone.
        Wait.until(() -> requests("/api/room/detail") > details && room.room_player_video.isReady() || Screens.texts(room).contains(error));

        return !Screens.texts(room).contains(error);
    }

    @Test
    public void aStreamThatKeepsEndingIsRetriedThreeTimesAgainAfterAReloadOrASwitch() {
        RoomActivity room = openLive("1002");

        // Three ended streams in a row are retried, and the fourth gives up with the error.
        for (int i = 0; i < 3; i++) {
            assertTrue(endedStreamIsRetried(room, "1002"));
        }
        assertFalse(endedStreamIsRetried(room, "1002"));

        // The refresh button restores three more retries.
        room.findViewById(R.id.bottom_bar_refresh).performClick();
        Wait.until(() -> room.room_player_video.isReady());
        for (int i = 0; i < 3; i++) {
            assertTrue(endedStreamIsRetried(room, "1002"));
        }

        // The side list must hold its three rooms before a child is clicked. Child 0 is 1001, and
        // switching to it also restores the three retries and then the limit.
        RecyclerView live = (RecyclerView) room.findViewById(R.id.top_live_recycler);
        Wait.until(() -> live.getAdapter().getItemCount() == 3);
        enterFullscreen(room);
        room.findViewById(R.id.top_bar_live).performClick();
        Wait.forMillis(500);
        live.getChildAt(0).performClick();
        Wait.until(() -> "/live/ws/1001_550.flv".equals(lastStream()) && room.room_player_video.isReady());
        for (int i = 0; i < 3; i++) {
            assertTrue(endedStreamIsRetried(room, "1001"));
        }
        assertFalse(endedStreamIsRetried(room, "1001"));
    }

    @Test
    public void tappingThePlayerShowsTheControlsWhichHideAfterSixSeconds() {
        RoomActivity room = openLive("1001");
        View controller = room.findViewById(R.id.room_controller);

        // After 6.5 s without input the toolbar and controller are hidden. A tap shows both, and 6
        // s later they are hidden again.
        Wait.forMillis(6500);
        assertFalse(room.isToolbarShowing());
        assertEquals(View.INVISIBLE, controller.getVisibility());
        tap(room.findViewById(R.id.middle_gesture));
        Wait.forMillis(500);
        assertTrue(room.isToolbarShowing());
        assertEquals(View.VISIBLE, controller.getVisibility());
        Wait.forMillis(6000);
        assertFalse(room.isToolbarShowing());
        assertEquals(View.INVISIBLE, controller.getVisibility());
    }

    @Test
    public void fullscreenOpensItsPanelsFromTheTopBarAndBackLeavesIt() {
        RoomActivity room = openLive("1001");

        enterFullscreen(room);
        // Entering fullscreen requests landscape and removes the overlay.
        assertTrue(room.fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        assertEquals(View.GONE, room.findViewById(R.id.room_overlay).getVisibility());

        tap(room.findViewById(R.id.middle_gesture));
        Wait.forMillis(500);
        assertEquals(View.VISIBLE, room.findViewById(R.id.top_bar).getVisibility());
        // Each panel is on screen the first time it opens, and off screen once another opens.
        room.findViewById(R.id.top_bar_definition_sd).performClick();
        Wait.forMillis(500);
        assertTrue(Screens.inParent(room.findViewById(R.id.top_definition)));
        room.findViewById(R.id.top_bar_live).performClick();
        Wait.forMillis(500);
        assertTrue(Screens.inParent(room.findViewById(R.id.top_live)));
        assertTrue(Screens.outsideParent(room.findViewById(R.id.top_definition)));
        room.findViewById(R.id.top_bar_setting).performClick();
        Wait.forMillis(500);
        assertTrue(Screens.inParent(room.findViewById(R.id.top_setting)));
        // Opening settings hides the live panel entirely (GONE) rather than only moving it off
        // screen.
        assertEquals(View.GONE, room.findViewById(R.id.top_live).getVisibility());

        // Back leaves fullscreen first, restoring portrait and the overlay, and the room stays
        // open.
        room.onBackPressed();
        Wait.forMillis(500);
        assertFalse(room.fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        assertEquals(View.VISIBLE, room.findViewById(R.id.room_overlay).getVisibility());
    }

    @Test
    public void lockDanmakuAndTheBrightnessAndVolumeSwipesWorkInFullscreen() {
        RoomActivity room = openLive("1001");
        View gestures = room.findViewById(R.id.middle_gesture);
        AudioManager audio = (AudioManager) room.getSystemService(Context.AUDIO_SERVICE);

        // Outside fullscreen the left half too steps the volume, from where it is, and saves it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        swipeUp(gestures, gestures.getWidth() / 4f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 8);
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), SettingManager.getInstance().getSetting().getPlayerVolume());

        enterFullscreen(room);
        tap(gestures);
        Wait.forMillis(500);
        // With the lock on, back only shows the locked toast and the room stays fullscreen.
        // Unlocking brings the lock-on button back.
        room.findViewById(R.id.middle_lock_on).performClick();
        room.onBackPressed();
        assertEquals(room.getString(R.string.player_locked), ShadowToast.getTextOfLatestToast());
        assertTrue(room.fullscreen);
        room.findViewById(R.id.middle_lock_off).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.middle_lock_on).getVisibility());

        // Each danmaku button, when clicked, gives way to the other.
        room.findViewById(R.id.middle_danmaku_on).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.middle_danmaku_off).getVisibility());
        room.findViewById(R.id.middle_danmaku_off).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.middle_danmaku_on).getVisibility());

        // With no brightness of its own yet, the window shows the device's, here 102 of 255.
        Settings.System.putInt(room.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        // 102 of 255 is exactly 0.4, so a value above 0.4 shows the swipe raised the brightness
        // from the device's. The new value is saved in the Setting.
        swipeUp(gestures, gestures.getWidth() / 4f);
        assertTrue(room.getWindow().getAttributes().screenBrightness > 0.4f);
        assertEquals(room.getWindow().getAttributes().screenBrightness, SettingManager.getInstance().getSetting().getPlayerBrightness(), 0.001);

        // In fullscreen a right-half swipe raises the volume from 3 and saves the new level.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        swipeUp(gestures, gestures.getWidth() * 3 / 4f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 3);
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), SettingManager.getInstance().getSetting().getPlayerVolume());
    }

    @Test
    public void anotherDefinitionAndCdnReloadTheStreamAndStayForTheNextRoom() {
        RoomActivity room = openLive("1001");
        LinearLayout cdns = (LinearLayout) room.findViewById(R.id.top_definition_cdn);

        // Room 1001 offers two CDNs. Checking HD on the second plays /live/lx/1001.flv and saves
        // cdn lx and definition High, which the next room, 1003, reuses.
        assertEquals(2, cdns.getChildCount());
        ((CompoundButton) cdns.getChildAt(1).findViewById(R.id.definition_hd)).setChecked(true);
        Wait.until(() -> "/live/lx/1001.flv".equals(lastStream()) && room.room_player_video.isReady());
        assertEquals("lx", ApplicationFramework.getInstance().readString("cdn", null));
        assertEquals(Definition.High.name(), ApplicationFramework.getInstance().readString("definition", null));

        openLive("1003");
        assertEquals("/live/lx/1003.flv", lastStream());
    }

    @Test
    public void theSidePanelListsTheCategorysLiveRoomsAndSwitchesToOne() {
        RoomActivity room = openLive("1002");
        RecyclerView live = (RecyclerView) room.findViewById(R.id.top_live_recycler);

        Wait.until(() -> live.getAdapter().getItemCount() == 3);
        // The side list asks for category 1, the category of room 1002.
        assertTrue(standIns.api.getRequests().stream().anyMatch(r -> r.startsWith("/api/live/list?cate_id=1&")));
        enterFullscreen(room);
        room.findViewById(R.id.top_bar_live).performClick();
        Wait.forMillis(500);
        // Child 1 is room 1003. Switching to it plays its standard stream and puts its name in the
        // top bar.
        live.getChildAt(1).performClick();
        Wait.until(() -> "/live/ws/1003_550.flv".equals(lastStream()) && room.room_player_video.isReady());
        assertEquals("深夜娱乐局", ((android.widget.TextView) room.findViewById(R.id.top_bar_title)).getText().toString());
    }

    @Test
    public void thePlayerSettingsApplyAndAreSaved() {
        RoomActivity room = openLive("1001");
        Setting setting = SettingManager.getInstance().getSetting();
        long details = requests("/api/room/detail");

        ((CompoundButton) room.findViewById(R.id.top_setting_hw_decoder)).setChecked(false);
        assertFalse(setting.isHWDecoder());
        Wait.until(() -> requests("/api/room/detail") == details + 1);

        SeekBar size = (SeekBar) room.findViewById(R.id.top_setting_danmaku_size_seekbar);
        // Progress 99 gives the largest danmaku size.
        shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 99, true);
        assertEquals(DanmakuSize.Huge, setting.getDanmakuSize());
        SeekBar alpha = (SeekBar) room.findViewById(R.id.top_setting_danmaku_alpha_seekbar);
        // The stored alpha is the raw progress of 100, while its label reads 43%.
        shadowOf(alpha).getOnSeekBarChangeListener().onProgressChanged(alpha, 100, true);
        assertEquals(100, setting.getDanmakuAlpha());
        assertEquals("43%", ((android.widget.TextView) room.findViewById(R.id.top_setting_danmaku_alpha_text)).getText().toString());

        RadioGroup ratio = (RadioGroup) room.findViewById(R.id.top_setting_screen_ratio);
        ((RadioButton) ratio.getChildAt(1)).performClick();
        assertEquals(ScreenRatio.Ratio_4x3, setting.getScreenRatio());
        View surface = room.room_player_video.getChildAt(0);
        assertEquals(surface.getLayoutParams().height * 4 / 3, surface.getLayoutParams().width);
        assertTrue(ApplicationFramework.getInstance().readString("setting", "").contains("Ratio_4x3"));

        SeekBar brightness = (SeekBar) room.findViewById(R.id.top_setting_screen_brightness);
        // Progress 70 sets the window brightness to 0.7 and saves it.
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 70, true);
        assertEquals(0.7f, room.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(0.7f, setting.getPlayerBrightness(), 0.001);
        assertTrue(ApplicationFramework.getInstance().readString("setting", "").contains("0.7"));

        // The next room, 1003, restores the 4:3 surface and the 70 brightness progress with its
        // 70% label.
        RoomActivity nextRoom = openLive("1003");
        View next = nextRoom.room_player_video.getChildAt(0);
        assertEquals(next.getLayoutParams().height * 4 / 3, next.getLayoutParams().width);
        assertEquals(70, ((SeekBar) nextRoom.findViewById(R.id.top_setting_screen_brightness)).getProgress());
        assertEquals("70%", ((android.widget.TextView) nextRoom.findViewById(R.id.top_setting_screen_brightness_text)).getText().toString());
    }

    @Test
    public void theRoomsNameShowsWholeAndSharingHandsTheRoomsLinkAndTextToTheSocialSdk() {
        // The added room's name carries entities. They must be decoded both in the title and in
        // everything handed to the share service, and clicking share opens its panel exactly once.
        standIns.api.addRoom("2001\t1\t中路对线 &lt;教学&gt; &amp; 上分\t阿狸\t100\t1\t-");
        RoomActivity room = openLive("2001");
        UMSocialService service = a_2.a("com.umeng.share");

        assertTrue(Screens.texts(room).contains("中路对线 <教学> & 上分"));
        Screens.withText(room, room.getString(R.string.app_share)).performClick();
        assertTrue(service.text.startsWith("http://www.live.example/2001 我正在 中路对线 <教学> & 上分 的房间观看直播"));
        assertEquals("http://www.live.example/2001", service.video.url);
        assertEquals("中路对线 <教学> & 上分", service.video.title);
        assertEquals(1, service.panelsOpened);
    }

    @Test
    public void theStreamFollowsTheDefinitionAndTheChosenCdn() {
        RoomActivity room = openLive("1001");
        // Parses the API's details for a busy room (1001) and a quiet one (1002) so the side
        // panel's methods can be called directly.
        FullRoom busy = new FullRoomParser().parse(Requests.get(standIns.api.getUrl() + "/api/room/detail?room_id=1001&cdn=ws")).getObject();
        FullRoom quiet = new FullRoomParser().parse(Requests.get(standIns.api.getUrl() + "/api/room/detail?room_id=1002&cdn=ws")).getObject();
        String base = standIns.api.getUrl() + "/live/ws/";

        // For busy 1001, Standard maps to _550, High to the plain file and Extreme to _900. Quiet
        // 1002 has only the plain file, so even Extreme gives 1002.flv.
        assertEquals(base + "1001_550.flv", room.sidePanel.setupDefinitions("ws", Definition.Standard, busy));
        assertEquals(base + "1001.flv", room.sidePanel.setupDefinitions("ws", Definition.High, busy));
        assertEquals(base + "1001_900.flv", room.sidePanel.setupDefinitions("ws", Definition.Extreme, busy));
        assertEquals(base + "1002.flv", room.sidePanel.setupDefinitions("ws", Definition.Extreme, quiet));
        // chooseCdn keeps a CDN the room offers and falls back to ws for one it does not.
        assertEquals("lx", room.sidePanel.chooseCdn("lx", busy));
        assertEquals("ws", room.sidePanel.chooseCdn("gone", busy));
    }
}
