/*
 * Drives the three control layers (PlayerController on top, BottomController, MiddleController)
 * over the views of a PlayerHostActivity. Each layer is an anonymous subclass whose hooks record
 * strings in calls. Each test first builds the player with player(), which inflates
 * player_controls into the host's controller container. It then clicks views or feeds touch events
 * and compares the recorded strings, in order, with the expected ones. Fixed waits give the
 * panels' queued work time to run before a visibility is checked.
 */
package tv.douyu.widget.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.library.R;
import tv.douyu.model.bean.Room;
import tv.douyu.model.bean.Setting;
import tv.douyu.model.enumeration.DanmakuPerformance;
import tv.douyu.model.enumeration.DanmakuSize;
import tv.douyu.model.enumeration.Definition;
import tv.douyu.user.SettingManager;

@RunWith(RobolectricTestRunner.class)
public class ControllersTest {
    /**
     * Created afresh for each test by JUnit; the live room list the top bar loads is read while
     * this rule is in place.
     */
    @Rule
    public StandIns standIns = new StandIns();
    /**
     * Only hooks that add a string appear here. Empty hooks leave no trace, so the asserted lists
     * hold exactly the recorded hooks in click order.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The library's control layers on a host's player: the example host's player fragment.
     */
    private IFramework player() {
        tv.douyu.fragment.PlayerHostActivity host = Robolectric.buildActivity(tv.douyu.fragment.PlayerHostActivity.class).setup().get();

        // The player fragment is only returned once the host holds two fragments.
        Wait.until(() -> host.getFragmentCount() == 2);
        ViewGroup controller = (ViewGroup) host.findViewById(R.id.player_controller);
        // Passing true attaches the inflated controls to the container, so their ids can be found
        // from the fragment's root view.
        LayoutInflater.from(host).inflate(R.layout.player_controls, controller, true);
        Wait.forMillis(50);

        // Relies on the player fragment being first in the fragment manager's list.
        return (IFramework) host.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * setItem casts itemView to TextView, so the root of item_chat must be a TextView.
     */
    private static View textItem(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
    }

    /**
     * loadImage does nothing, so rows built by this holder never fetch images.
     */
    private static RecyclerHolder<String> textHolder(View view) {
        return new RecyclerHolder<String>(view) {
            @Override
            public void loadImage(IFramework framework, String item) {
            }

            @Override
            public void setItem(String item) {
                ((TextView) itemView).setText(item);
            }
        };
    }

    @Test
    public void theTopBarReachesTheHostAndItsLivePanelListsRooms() {
        IFramework framework = player();
        // Taking the root view lets every controller id in the window be looked up, not only those
        // under controller_top.
        View root = framework.findViewById(R.id.controller_top).getRootView();
        // Set before the controller is built, so the brightness seek bar starts from 0.3 and its
        // label reads "30%".
        SettingManager.getInstance().getSetting().setPlayerBrightness(0.3f);
        PlayerController top = new PlayerController(framework, root) {
            protected Setting getSetting() { return SettingManager.getInstance().getSetting(); }
            protected RecyclerHolder<Room> createRoomHolder(View itemView, int viewType) {
                return new RecyclerHolder<Room>(itemView) {
                    public void loadImage(IFramework images, Room room) { }
                    public void setItem(Room room) { ((TextView) itemView).setText(room.getRoom_name()); }
                };
            }
            protected View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) { return textItem(parent); }
            protected void onScreenRatioChanged(int checkedId) { calls.add("ratio " + checkedId); }
            protected void onRoomClicked(int position, Room room) { calls.add("room " + room.getRoom_id()); }
            protected void onDefinitionChanged(String cdn, Definition definition) { calls.add(cdn + " " + definition); }
            protected void onAlphaChanged(int alpha) { }
            protected void onBrightnessChanged(float brightness) { calls.add("brightness " + brightness); }
            protected void onPerformanceChanged(DanmakuPerformance performance) { }
            protected void onSizeChanged(DanmakuSize size) { }
            protected void onSettingChanged() { }
            protected void onSettingsUpdated() { }
            protected void onFollowRemove() { calls.add("unfollow"); }
            protected void onFollowAdd() { calls.add("follow"); }
            protected void onControllerShown(boolean shown) { }
            protected void onUserAction() { }
            protected void onBack() { calls.add("back"); }
        };

        // Clicks back, follow-add and follow-remove in that order. The assertion below checks both
        // which hooks fired and their order.
        for (int id : new int[]{R.id.top_bar_back, R.id.top_bar_follow_add, R.id.top_bar_follow_remove}) {
            root.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList("back", "follow", "unfollow"), calls);
        // A click on the SD definition button leaves the definition panel visible after the 500 ms
        // wait. onDefinitionChanged is not asserted here.
        root.findViewById(R.id.top_bar_definition_sd).performClick();
        Wait.forMillis(500);
        assertEquals(View.VISIBLE, root.findViewById(R.id.top_definition).getVisibility());
        root.findViewById(R.id.top_bar_setting).performClick();
        Wait.forMillis(500);
        assertEquals(View.VISIBLE, root.findViewById(R.id.top_setting).getVisibility());
        // The brightness seek bar shows the saved brightness, and a drag hands on and saves its own.
        SeekBar brightness = (SeekBar) root.findViewById(R.id.top_setting_screen_brightness);
        TextView percent = (TextView) root.findViewById(R.id.top_setting_screen_brightness_text);
        assertEquals("30%", percent.getText().toString());
        // Calls the listener directly with fromUser true, as a drag would. Progress 60 becomes
        // brightness 0.6, the label "60%" and the saved setting, just as 0.3 gave "30%" before.
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 60, true);
        assertEquals("brightness 0.6", calls.get(calls.size() - 1));
        assertEquals("60%", percent.getText().toString());
        assertEquals(0.6f, SettingManager.getInstance().getSetting().getPlayerBrightness(), 0.001);

        // The live panel is opened before page 1 is loaded into its list.
        root.findViewById(R.id.top_bar_live).performClick();
        top.loadRoomPage(1);
        RecyclerView rooms = (RecyclerView) root.findViewById(R.id.top_live_recycler);
        // The test expects page 1 to hold three rooms.
        Wait.until(() -> rooms.getChildCount() == 3);
        // A click on the first row passes that row's room to onRoomClicked; here it is 1001.
        rooms.getChildAt(0).performClick();
        assertEquals("room 1001", calls.get(calls.size() - 1));
    }

    @Test
    public void theBottomBarPlaysSendsAndPicksHotWords() {
        IFramework framework = player();
        View root = framework.findViewById(R.id.controller_bottom).getRootView();
        BottomController bottom = new BottomController(framework, root) {
            // canEdit returns true, so the input field can be opened further down.
            protected boolean canEdit() { return true; }
            protected void onInputHidden() { }
            protected void onInputShown() { calls.add("input"); }
            protected void onDanmakuOn() { calls.add("danmaku on"); }
            protected void onDanmakuOff() { calls.add("danmaku off"); }
            protected void onFullscreenExit() { calls.add("exit"); }
            protected void onRefresh() { calls.add("refresh"); }
            protected void onLockOn() { calls.add("lock"); }
            protected void onLockOff() { calls.add("unlock"); }
            protected void onPlay() { calls.add("play"); }
            protected void onPause() { calls.add("pause"); }
            protected void sendMessage(String content) { calls.add("send " + content); }
            protected void setSending(boolean sending) { }
            protected void onHotwordSelected(int position, String item) { calls.add("hot " + item); }
            protected void onInputAction() { }
            protected View createHotwordView(LayoutInflater inflater, ViewGroup parent, int viewType) { return textItem(parent); }
            protected RecyclerHolder<String> createHotwordHolder(View itemView, int viewType) { return textHolder(itemView); }
        };

        // Seven views are clicked before setEnabled(true), but the next assertion lists six
        // strings with no "danmaku off". Play, pause, refresh, lock, unlock and exit answer at
        // once, while the danmaku toggle waits until the bar is enabled.
        for (int id : new int[]{R.id.bottom_bar_play, R.id.bottom_bar_pause, R.id.bottom_bar_refresh, R.id.bottom_bar_lock_on, R.id.bottom_lock_off,
                R.id.bottom_bar_fullscreen_exit, R.id.bottom_bar_danmaku_off}) {
            root.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList("play", "pause", "refresh", "lock", "unlock", "exit"), calls);

        // From here the danmaku toggle is active too.
        bottom.setEnabled(true);
        root.findViewById(R.id.bottom_bar_danmaku_off).performClick();
        root.findViewById(R.id.bottom_bar_danmaku_on).performClick();
        root.findViewById(R.id.bottom_bar_input).performClick();
        EditText input = (EditText) root.findViewById(R.id.bottom_input_edit);
        // Once the field holds text, the clear button becomes visible.
        input.setText(" 你好 ");
        assertEquals(View.VISIBLE, root.findViewById(R.id.bottom_input_clear).getVisibility());
        // The IME send action and the send button both send. Each hook receives the text without
        // its surrounding spaces. The second send still gets the same text, so the first send left
        // the field unchanged.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        root.findViewById(R.id.bottom_input_send).performClick();
        // subList(6, …) skips the six strings recorded by the first loop.
        assertEquals(Arrays.asList("danmaku off", "danmaku on", "input", "send 你好", "send 你好"), calls.subList(6, calls.size()));

        // The hotwords come from an array resource of another package's R; the test expects the
        // entry at position 1 to be "666".
        bottom.loadHotwords(tv.douyu.lol.R.array.hotwords);
        root.findViewById(R.id.bottom_bar_hotwords).performClick();
        Wait.forMillis(500);
        RecyclerView hotwords = (RecyclerView) root.findViewById(R.id.bottom_hotwords_recycler);
        assertEquals(View.VISIBLE, root.findViewById(R.id.bottom_hotwords).getVisibility());
        // The second row gives position 1 to onHotwordSelected.
        hotwords.getChildAt(1).performClick();
        assertEquals("hot 666", calls.get(calls.size() - 1));
    }

    @Test
    public void theMiddleLayerGivesGiftsAndBallsAndTurnsGesturesIntoLevels() {
        IFramework framework = player();
        View root = framework.findViewById(R.id.controller_middle).getRootView();
        // One-element arrays are used so the anonymous controller reads values the test changes
        // between steps: the gift state and whether the left half drives brightness.
        final int[] state = {1};
        final float[] brightness = {0.5f};
        final boolean[] brightnessGesture = {true};
        MiddleController middle = new MiddleController(root) {
            protected float getBrightness() { return brightness[0]; }
            protected void applyBrightness(float level) { brightness[0] = level; }
            protected int getGiftState() { return state[0]; }
            protected void applyVolume(int volume) { calls.add("volume " + volume); }
            // With a maximum of 10 and a current volume of 5, one upward step lands on 6.
            protected int getMaxVolume() { return 10; }
            protected int getVolume() { return 5; }
            protected boolean tryShowBall(boolean checkIdle) { return true; }
            protected boolean isBallReady() { return true; }
            protected boolean isBrightnessGesture() { return brightnessGesture[0]; }
            protected boolean isGestureLocked() { return false; }
            protected void zoomIn() { calls.add("zoom in"); }
            protected void onGiftReady() { calls.add("gift ready"); }
            protected void zoomOut() { calls.add("zoom out"); }
            protected void onBallSend() { calls.add("ball"); }
            protected void onTapped() { calls.add("tap"); }
            protected void onGiftRetry() { calls.add("gift retry"); }
            protected void onGiftClick() { calls.add("gift"); }
            protected void prepareBallPanel() { }
            protected void onBrightnessEnd() { calls.add("brightness end"); }
            protected void onVolumeEnd() { calls.add("volume end"); }
            protected void onBallVisibility(boolean isVisible) { calls.add("ball panel " + isVisible); }
        };
        View gestures = root.findViewById(R.id.middle_gesture);

        middle.setEnabled(true);
        middle.setScalable(true);
        // With gift state 1 a click on the gift gives "gift ready"; after the state is set to 0,
        // the same click gives "gift". So getGiftState picks the hook.
        root.findViewById(R.id.middle_gift).performClick();
        state[0] = 0;
        root.findViewById(R.id.middle_gift).performClick();
        // tryShowBall and isBallReady both return true, so the icon opens the ball panel and its
        // send button reports "ball".
        root.findViewById(R.id.middle_ball_icon).performClick();
        root.findViewById(R.id.middle_ball_panel_send).performClick();
        assertEquals(Arrays.asList("gift ready", "gift", "ball panel true", "ball"), calls);

        long now = SystemClock.uptimeMillis();
        // A quarter of the width puts the touch in the left half, and 80% of the height leaves
        // room to drag upward.
        float x = gestures.getWidth() / 4f, y = gestures.getHeight() * 0.8f;
        // Down, then five moves of 20 px each upward, then up 100 px above the start.
        gestures.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            gestures.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        gestures.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, y - 100, 0));
        // The drag raised the brightness above its start of 0.5, and lifting the finger reported
        // the end of the brightness gesture.
        assertTrue(brightness[0] > 0.5f);
        assertTrue(calls.contains("brightness end"));
        // Without brightness gestures the left half steps the volume, from where it is.
        brightnessGesture[0] = false;
        calls.clear();
        // Each gesture starts with a fresh down time, so it is not taken as part of the one
        // before.
        gestures.dispatchTouchEvent(MotionEvent.obtain(now + 200, now + 200, MotionEvent.ACTION_DOWN, x, y, 0));
        gestures.dispatchTouchEvent(MotionEvent.obtain(now + 200, now + 220, MotionEvent.ACTION_MOVE, x, y - 20, 0));
        gestures.dispatchTouchEvent(MotionEvent.obtain(now + 200, now + 240, MotionEvent.ACTION_UP, x, y - 20, 0));
        // One 20 px move upward from volume 5 applies 6, and lifting the finger reports the end.
        assertEquals(Arrays.asList("volume 6", "volume end"), calls);
        // Down and up at the same spot 50 ms apart, with no move, counts as a tap.
        gestures.dispatchTouchEvent(MotionEvent.obtain(now + 500, now + 500, MotionEvent.ACTION_DOWN, x, y, 0));
        gestures.dispatchTouchEvent(MotionEvent.obtain(now + 500, now + 550, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("tap", calls.get(calls.size() - 1));
    }
}
