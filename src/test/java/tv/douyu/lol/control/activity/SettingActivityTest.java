/*
 * Robolectric tests that reach the settings screen through the main screen's menu and check the
 * cache size and clearing, the update check, the danmaku and system sub-screens, the about page,
 * and how each sub-screen slides in and closes. settings() drives the same navigation a user
 * would, and drag replays a seek bar drag through its listener so that the screen reacts as if it
 * had been touched. Several tests change a setting, read the saved JSON under the key "setting",
 * and then open a room to show that the room uses the new value.
 */
package tv.douyu.lol.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quamedor.easyapp.frameworks.base.ApplicationFramework;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import tv.douyu.Screens;
import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.lol.R;
import tv.douyu.model.enumeration.DanmakuPerformance;
import tv.douyu.user.SettingManager;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * The settings screen as the main screen's menu opens it.
     */
    private static SettingActivity settings() {
        MainActivity main = Screens.main();

        // The menu item is found by its visible string, and Screens.next then yields the activity
        // that the click started.
        Screens.withText(main, main.getString(R.string.app_setting)).performClick();

        return (SettingActivity) Screens.next();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();

        // The listener is driven by hand in the start, change, stop order of a real drag, with
        // fromUser true. setProgress alone would report fromUser as false, so any code that acts
        // only on user changes or on stop would never run.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void theCacheSizeShowsAndClearingEmptiesIt() throws Exception {
        File temps = new File(ApplicationFramework.CacheDir, "temps");
        temps.mkdirs();
        // Writes 3 * 1024 * 1024 = 3145728 zero bytes, which the screen must show as "3.0MB", one
        // decimal of mebibytes.
        try (FileOutputStream avatar = new FileOutputStream(new File(temps, "avatar_7"))) {
            avatar.write(new byte[3 * 1024 * 1024]);
        }
        SettingActivity settings = settings();

        assertEquals("3.0MB", text(settings, R.id.setting_support_clear_cache_text));
        settings.findViewById(R.id.setting_support_clear_cache).performClick();
        assertEquals("缓存清理完毕！", ShadowToast.getTextOfLatestToast());
        // list() returns null if the directory itself is gone, so this line also requires clearing
        // to empty temps without deleting it.
        assertEquals(0, temps.list().length);
        assertEquals("0.0MB", text(settings, R.id.setting_support_clear_cache_text));
    }

    @Test
    public void checkingForUpdatesOffersANewVersionOrSaysThereIsNoneOrThatItFailed() {
        SettingActivity settings = settings();
        View check = settings.findViewById(R.id.setting_support_check_update);

        // With no newer version published, the check ends in the not-available toast.
        check.performClick();
        Wait.until(() -> settings.getString(R.string.setting_support_check_update_notavailable).equals(ShadowToast.getTextOfLatestToast()));

        // Once 2.0.0 is published, the same click must open a dialog that mentions that version.
        standIns.api.publish("2.0.0", false);
        check.performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("2.0.0"));
        ShadowDialog.getLatestDialog().dismiss();

        // With the API stopped, the check has to fail and say so.
        standIns.api.stop();
        check.performClick();
        Wait.until(() -> settings.getString(R.string.setting_support_check_update_failure).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDanmakuSettingsShowTheirValuesAndSaveWhatTheRoomUsesNext() throws Exception {
        SettingActivity settings = settings();

        settings.findViewById(R.id.setting_danmaku).performClick();
        SettingDanmakuActivity danmaku = (SettingDanmakuActivity) Screens.next();
        // These are the displayed defaults before any change.
        assertEquals("80%", text(danmaku, R.id.setting_danmaku_alpha_text));
        assertEquals(danmaku.getString(R.string.setting_danmaku_size_normal), text(danmaku, R.id.setting_danmaku_size_text));
        assertEquals(danmaku.getString(R.string.setting_danmaku_performance_middle), text(danmaku, R.id.setting_danmaku_performance_text));

        // The alpha bar is dragged to 243 and the performance bar to 80. The labels then read 100%
        // and high, and the raw progress 243 is what gets saved.
        drag((SeekBar) danmaku.findViewById(R.id.setting_danmaku_alpha_seekbar), 243);
        drag((SeekBar) danmaku.findViewById(R.id.setting_danmaku_performance_seekbar), 80);
        assertEquals("100%", text(danmaku, R.id.setting_danmaku_alpha_text));
        assertEquals(danmaku.getString(R.string.setting_danmaku_performance_high), text(danmaku, R.id.setting_danmaku_performance_text));
        assertTrue(ApplicationFramework.getInstance().readString("setting", "").contains("\"mDanmakuAlpha\":243"));

        // A room opened afterwards must read the saved performance and set its overlay paint from
        // the saved alpha.
        RoomActivity room = RoomActivityTest.openLive("1001");
        assertEquals(DanmakuPerformance.High, SettingManager.getInstance().getSetting().getDanmakuPerformance());
        assertEquals(255, ((android.graphics.Paint) field(room.room_player_danmaku, "paint")).getAlpha());
    }

    /**
     * Unlike the helper in RoomChatTest, this one looks up the field on the runtime class, so the
     * field must be declared on that exact class and not on a superclass.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);

        field.setAccessible(true);

        return field.get(owner);
    }

    @Test
    public void theSystemSwitchesShowSaveAndRuleTheRoom() {
        SettingActivity settings = settings();

        settings.findViewById(R.id.setting_system).performClick();
        SettingSystemActivity system = (SettingSystemActivity) Screens.next();
        SwitchCompat hardware = (SwitchCompat) system.findViewById(R.id.setting_system_hw_decoder);
        SwitchCompat mobile = (SwitchCompat) system.findViewById(R.id.setting_system_play_video_under_mobile_network);

        // Defaults: hardware decoding on and play-on-mobile off. Each click below flips one
        // switch, and each flip is saved at once.
        assertTrue(hardware.isChecked());
        assertFalse(mobile.isChecked());
        hardware.performClick();
        mobile.performClick();
        system.findViewById(R.id.setting_system_receive_push).performClick();
        assertFalse(SettingManager.getInstance().getSetting().isHWDecoder());
        assertTrue(ApplicationFramework.getInstance().readString("setting", "").contains("\"mPlayVideoUnderMobileNetwork\":true"));
        assertTrue(ApplicationFramework.getInstance().readString("setting", "").contains("\"mReceivePush\":false"));

        // On mobile data the room now plays without asking.
        StandIns.setNetwork(ConnectivityManager.TYPE_MOBILE);
        RoomActivityTest.openLive("1001");
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutUsShowsTheVersionAndItsRowsOpenTheirPages() {
        SettingActivity settings = settings();

        settings.findViewById(R.id.setting_support_about_us).performClick();
        AboutUsActivity about = (AboutUsActivity) Screens.next();
        assertEquals("版本 1.0.0", text(about, R.id.about_us_version));

        // rows and pages are parallel arrays: the row at index i must start a VIEW intent for the
        // page at the same index.
        int[] rows = {R.id.about_us_mobile, R.id.about_us_sina_url, R.id.about_us_tencent_url, R.id.about_us_website_url};
        String[] pages = {"http://m.live.example", "http://weibo.live.example", "http://t.live.example", "http://www.live.example"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent page = Screens.started();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
            Wait.forMillis(1000);
        }
    }

    @Test
    public void eachSettingsScreenSlidesInAndClosesByArrowBackOrSwipe() throws Exception {
        SettingActivity settings = settings();
        Activity[] screens = new Activity[3];
        int[] rows = {R.id.setting_danmaku, R.id.setting_system, R.id.setting_support_about_us};

        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent started = Screens.started();
            // Each started intent is built into an activity by hand, without the visible step, so
            // that a layout listener can be attached before the first layout.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).create().start().postCreate(null).resume();
            screens[i] = controller.get();
            View root = ((ViewGroup) screens[i].findViewById(android.R.id.content)).getChildAt(0);
            // A one-element array lets the lambda write the value, and -1 marks that nothing has
            // been recorded yet. Only the first layout's translation is kept.
            float[] laidOutAt = {-1};

            // The first layout puts it off the right edge; the frames Robolectric runs while it
            // shows the screen may already move it.
            root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (laidOutAt[0] < 0) {
                    laidOutAt[0] = root.getTranslationX();
                }
            });
            controller.visible();
            // At its first layout the screen is shifted right by its full width, and 400 ms later
            // it rests at zero.
            assertEquals(root.getWidth(), laidOutAt[0], 0);
            Wait.forMillis(400);
            assertEquals(0f, root.getTranslationX(), 0);
            Wait.forMillis(1000);
        }

        // Each screen is closed a different way: the toolbar arrow, the back key, and a rightward
        // swipe.
        navigationButton(screens[0]).performClick();
        assertTrue(screens[0].isFinishing());
        screens[1].onBackPressed();
        assertTrue(screens[1].isFinishing());
        View root = ((ViewGroup) screens[2].findViewById(android.R.id.content)).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // The swipe starts near the left edge at x 10 and moves to x 260 at a fixed y of 300
        // within 150 ms, then lifts. After 400 ms the third screen must be finishing.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 80, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 260, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, 260, 300, 0));
        Wait.forMillis(400);
        assertTrue(screens[2].isFinishing());
    }

    /**
     * The toolbar's back arrow.
     */
    private static View navigationButton(Activity screen) {
        // This assumes the content root's first child holds the Toolbar as its own first child.
        // The arrow is the Toolbar's first ImageButton child, and if there is none the test fails.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        Toolbar toolbar = (Toolbar) ((ViewGroup) root.getChildAt(0)).getChildAt(0);

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }

        throw new AssertionError("no back arrow");
    }
}
