/*
 * Builds a PlayerHostActivity, inflates the player controls into its controller layout, and binds
 * anonymous subclasses of each widget binder that append to the shared calls list. Clicks and
 * choices must reach the right callback, in order. The test then drives the player fragment
 * through PlayerFragment's own methods by reflection to show controllers and turn gestures off.
 * Finally, the definition, setting and live-room panels must each slide into their parent when
 * opened and out of it when closed. calls is cleared between phases, so each assertion sees only
 * its own phase.
 */
package tv.douyu.lol.helper.media.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quamedor.easyapp.frameworks.base.IFramework;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.douyu.Requests;
import tv.douyu.Screens;
import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.fragment.PlayerFragment;
import tv.douyu.fragment.PlayerHostActivity;
import tv.douyu.lol.R;
import tv.douyu.misc.api.ApiUrls;
import tv.douyu.model.bean.FullRoom;
import tv.douyu.model.bean.Room;
import tv.douyu.model.bean.Setting;
import tv.douyu.model.enumeration.DanmakuPerformance;
import tv.douyu.model.enumeration.DanmakuSize;
import tv.douyu.model.enumeration.Definition;
import tv.douyu.model.parser.FullRoomParser;
import tv.douyu.user.SettingManager;
import tv.douyu.widget.media.controller.ControllerLayout;

@RunWith(RobolectricTestRunner.class)
public class WidgetBindersTest {
    @Rule
    public StandIns standIns = new StandIns();
    private final List<String> calls = new ArrayList<>();

    private static void click(View root, int... ids) {
        for (int id : ids) {
            // Clicks run in the order of the ids given, so the expected list below mirrors the
            // argument order.
            root.findViewById(id).performClick();
            // The binders' listeners take one click per frame.
            Wait.forMillis(20);
        }
    }

    /**
     * A tap where the user sees the view, two thirds along it, as the window takes it.
     */
    private static void tapTwoThirdsAlong(View view) {
        int[] at = new int[2];
        long now = SystemClock.uptimeMillis();

        view.getLocationInWindow(at);
        // Coordinates are in window space. For a view at window x 30 that is 300 wide, x = 30 +
        // 200 = 230, and y is the vertical middle. The events go to the root view, so normal touch
        // routing has to deliver them.
        float x = at[0] + view.getWidth() * 2 / 3f, y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Calls what a player fragment's subclass calls.
     */
    private static Object player(Object fragment, String method, Object... arguments) {
        try {
            // Only two signatures are tried: no parameters, or a single boolean. Any reflective
            // failure becomes an AssertionError that carries the cause.
            Method called = PlayerFragment.class.getDeclaredMethod(method, arguments.length == 0 ? new Class[0] : new Class[]{boolean.class});

            called.setAccessible(true);
            return called.invoke(fragment, arguments);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void eachWidgetsBinderCarriesItsClicksAndChoicesToTheHost() {
        PlayerHostActivity host = Robolectric.buildActivity(PlayerHostActivity.class).setup().get();
        // The host is awaited until it holds two fragments, and the first one is then used as the
        // player fragment.
        Wait.until(() -> host.getFragmentCount() == 2);
        ViewGroup controller = (ViewGroup) host.findViewById(R.id.player_controller);
        // With attach set to true, inflate returns the parent, so root is the controller itself
        // and the lookups below search the inflated controls inside it.
        View root = LayoutInflater.from(host).inflate(R.layout.player_controls, controller, true);
        IFramework framework = (IFramework) host.getSupportFragmentManager().getFragments().get(0);

        // These objects are kept only for the listeners they bind. Each override records which
        // callback ran.
        new TopBarWidget(root.findViewById(R.id.top_bar)) {
            void onBackClick() { calls.add("back"); }
            void onDefinitionClick() { calls.add("definition"); }
            void onLiveClick() { calls.add("live"); }
            void onSettingClick() { calls.add("setting"); }
        };
        new BottomBarWidget(root.findViewById(R.id.bottom_bar)) {
            void onFullScreenExitClick() { calls.add("exit"); }
            void onPauseClick() { calls.add("pause"); }
            void onPlayClick() { calls.add("play"); }
            void onRefreshClick() { calls.add("refresh"); }
        };
        DanmakuWidget danmaku = new DanmakuWidget((View) root.findViewById(R.id.middle_danmaku_on).getParent()) {
            void onDanmakuOnClick() { calls.add("danmaku on"); }
            void onDanmakuOffClick() { calls.add("danmaku off"); }
        };
        new LockWidget((View) root.findViewById(R.id.middle_lock_on).getParent()) {
            void onLockOnClick() { calls.add("lock"); }
            void onLockOffClick() { calls.add("unlock"); }
        };
        click(root, R.id.top_bar_back, R.id.top_bar_definition_hd, R.id.top_bar_live, R.id.top_bar_setting, R.id.bottom_bar_play, R.id.bottom_bar_pause,
                R.id.bottom_bar_refresh, R.id.bottom_bar_fullscreen_exit, R.id.middle_danmaku_on, R.id.middle_danmaku_off, R.id.middle_lock_on,
                R.id.middle_lock_off);
        assertEquals(Arrays.asList("back", "definition", "live", "setting", "play", "pause", "refresh", "exit", "danmaku on", "danmaku off",
                "lock", "unlock"), calls);
        calls.clear();

        // The player shows its controllers: the danmaku switch slides in and counts as shown. Then
        // it turns their gestures off.
        ((ControllerLayout) controller).addController("danmaku", danmaku);
        // The danmaku widget is switched off as a controller before the player shows its
        // controllers, yet it must still end up inside its parent and be counted as showing.
        danmaku.setActive(false);
        player(framework, "setControllerVisible", true);
        Wait.forMillis(500);
        assertTrue(Screens.inParent(danmaku.getView()));
        assertEquals(true, player(framework, "isControllerShowing"));
        long now = SystemClock.uptimeMillis();
        // The same move event must be consumed while gestures are on and refused after
        // setGestureEnabled(false).
        assertTrue(controller.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0)));
        player(framework, "setGestureEnabled", false);
        assertFalse(controller.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0)));

        DefinitionListWidget definitions = new DefinitionListWidget(root.findViewById(R.id.top_definition)) {
            protected void onCdnChecked(String cdn, Definition definition) { calls.add(cdn + " " + definition); }
            protected void onDefinitionChecked(Definition definition) { }
            protected void onSelectionChanged() { }
        };
        // Room 1001's detail is fetched through the API URL and parsed, then used to build the
        // definition list for cdn ws at Standard.
        FullRoom room = new FullRoomParser().parse(Requests.get(ApiUrls.getRoomDetailUrl("1001", "ws"))).getObject();
        definitions.buildDefinitionList("ws", Definition.Standard, room);
        LinearLayout lines = (LinearLayout) root.findViewById(R.id.top_definition_cdn);
        ((CompoundButton) lines.getChildAt(1).findViewById(R.id.definition_ed)).setChecked(true);
        assertEquals("lx Extreme", calls.get(0));
        // Each panel is on screen when its widget opens it, the first time too, and off it when closed.
        definitions.setVisible(true);
        // The assertions after each call show which call brings this panel in and which takes it
        // out.
        Wait.forMillis(500);
        assertTrue(Screens.inParent(root.findViewById(R.id.top_definition)));
        definitions.setActive(true);
        Wait.forMillis(500);
        assertTrue(Screens.outsideParent(root.findViewById(R.id.top_definition)));
        calls.clear();

        SettingWidget settings = new SettingWidget(root.findViewById(R.id.top_setting)) {
            protected void onDanmakuAlphaChanged(int alpha) { calls.add("alpha " + alpha); }
            protected void onDanmakuPerformanceChanged(DanmakuPerformance performance) { calls.add(performance.name()); }
            protected void onDanmakuSizeChanged(DanmakuSize size) { calls.add(size.name()); }
            protected void onScreenRatioChanged(int index) { calls.add("ratio " + index); }
            protected Setting getSetting() { return SettingManager.getInstance().getSetting(); }
            protected void saveSetting() { calls.add("saved"); }
        };
        // Cleared again after the widget is built, so only the three interactions below are
        // counted.
        calls.clear();
        settings.setActive(true);
        Wait.forMillis(500);
        assertTrue(Screens.inParent(root.findViewById(R.id.top_setting)));
        tapTwoThirdsAlong(root.findViewById(R.id.top_setting_danmaku_size_seekbar));
        ((RadioButton) ((RadioGroup) root.findViewById(R.id.top_setting_screen_ratio)).getChildAt(2)).performClick();
        root.findViewById(R.id.top_setting_hw_decoder).performClick();
        // The order is part of the contract. The size tap saves before reporting Large, the ratio
        // choice at radio index 2 reports before saving, and the hardware switch only saves while
        // flipping the setting.
        assertEquals(Arrays.asList("saved", "Large", "saved", "ratio 2", "saved"), calls);
        assertEquals(DanmakuSize.Large, SettingManager.getInstance().getSetting().getDanmakuSize());
        assertFalse(SettingManager.getInstance().getSetting().isHWDecoder());
        settings.setVisible(true);
        Wait.forMillis(500);
        assertTrue(Screens.outsideParent(root.findViewById(R.id.top_setting)));

        RoomListWidget live = new RoomListWidget(framework, root.findViewById(R.id.top_live)) {
            protected void onRoomClick(int position, Room room) { calls.add("room " + room.getRoom_id()); }
        };
        // Page 1 is loaded before the panel opens. The wait for three children ensures the click
        // lands on the third room, 1002.
        live.loadPage(1);
        live.setActive(true);
        RecyclerView rooms = (RecyclerView) root.findViewById(R.id.top_live_recycler);
        Wait.until(() -> rooms.getChildCount() == 3);
        assertTrue(Screens.inParent(root.findViewById(R.id.top_live)));
        rooms.getChildAt(2).performClick();
        assertEquals("room 1002", calls.get(calls.size() - 1));
        live.setVisible(true);
        Wait.forMillis(500);
        assertTrue(Screens.outsideParent(root.findViewById(R.id.top_live)));
    }
}
