/*
 * Robolectric tests of the main screen against the StandIns API. They cover the live room grid and
 * its paging, card animations and pull to refresh, and load failure. They also cover tapping cards
 * with and without a network, the history tab and its status filter, switching pages by tab and by
 * swipe, the update dialog, the settings menu and double back to exit. Each test seeds the API or
 * the history store when it needs other data, then builds a main screen through Screens. Where it
 * can, a test waits on the UI or the request log rather than a fixed delay.
 */
package tv.douyu.lol.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerFramework;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import tv.douyu.Screens;
import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.lol.R;
import tv.douyu.model.bean.History;
import tv.douyu.user.UserListStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The live list and the history list are both looked up by this one id.
     */
    private static final int RECYCLER = com.quamedor.easyapp.R.id.framework_recycler;
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Builds a history entry last watched minutesAgo minutes before now. The multiplication is
     * done in long: 40 days is 57600 minutes, or 3,456,000,000 ms, which exceeds Integer.MAX_VALUE
     * (2,147,483,647).
     */
    private static History watched(String roomId, int status, long minutesAgo) {
        History history = new History();

        history.setRoom_id(roomId);
        history.setShow_status(status);
        history.setLast_watch(System.currentTimeMillis() - minutesAgo * 60000);

        return history;
    }

    /**
     * Casts without checking, so id must name a TextView inside item.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void theLiveTabShowsTheCategorysLiveRoomsTwoAbreastAndAsksForTheNextPage() {
        MainActivity main = Screens.main();
        RecyclerView rooms = Screens.list(main, RECYCLER);
        View first = rooms.getChildAt(0);

        // Two columns, and three live rooms from the API's category 1.
        assertEquals(2, ((GridLayoutManager) rooms.getLayoutManager()).getSpanCount());
        assertEquals(3, rooms.getAdapter().getItemCount());
        // The room name keeps its & as written.
        assertEquals("峡谷之巅 & 排位上分", text(first, R.id.room_name));
        assertEquals("阿狸", text(first, R.id.room_nickname));
        assertEquals("2.3万", text(first, R.id.room_online));
        // The thumbnail counts as loaded once the ImageView holds a BitmapDrawable.
        Wait.until(() -> ((ImageView) first.findViewById(R.id.room_src)).getDrawable() instanceof BitmapDrawable);
        // Reaching the end of the short first page still asks for offset=20 in category 1. The
        // count stays at 3 because that request brings nothing new.
        Wait.until(() -> standIns.api.getRequests().stream().anyMatch(r -> r.contains("cate_id=1") && r.contains("offset=20")));
        assertEquals(3, rooms.getAdapter().getItemCount());
    }

    /**
     * Category 1 with 26 live rooms, two pages, the added ones named with entities.
     */
    private MainActivity mainWithTwoPages() {
        // i from 10 to 32 adds 23 rooms, ids 2010 to 2032, to the three already there, giving 26
        // and a second page. Each line holds tab-separated fields for addRoom, and each name
        // carries &lt; and &gt; entities.
        for (int i = 10; i < 33; i++) {
            standIns.api.addRoom("20" + i + "\t1\t中路对线 &lt;教学&gt; " + i + "\t主播" + i + "\t" + (1000 - i) + "\t1\t-");
        }

        return Screens.main();
    }

    /**
     * Only attached children are checked. A card counts as shown when alpha is exactly 1 and both
     * translations are 0, meaning any enter animation has ended.
     */
    private static void assertAllShown(RecyclerView rooms) {
        for (int i = 0; i < rooms.getChildCount(); i++) {
            View card = rooms.getChildAt(i);

            assertEquals(1f, card.getAlpha(), 0);
            assertEquals(0f, card.getTranslationX(), 0);
            assertEquals(0f, card.getTranslationY(), 0);
        }
    }

    @Test
    public void theLiveListJumpsToItsEndWhileItsCardsFadeInAndPagesOnWithNamesKeptWhole() {
        MainActivity main = mainWithTwoPages();
        RecyclerView rooms = Screens.list(main, RECYCLER);
        RecyclerFramework<?> list = (RecyclerFramework<?>) rooms.getAdapter();

        // The first cards are still fading in.
        list.scrollToBottom();
        Wait.until(() -> list.getItemCount() == 26);
        list.scrollToBottom();
        Screens.drawFor(main, 500);
        View last = rooms.getChildAt(rooms.getChildCount() - 1);
        // Position 25 is the 26th and last room, the one added with i = 32, whose entities must be
        // decoded.
        assertEquals(25, rooms.getChildAdapterPosition(last));
        assertEquals("中路对线 <教学> 32", text(last, R.id.room_name));
        assertAllShown(rooms);
    }

    @Test
    public void afterAPullToRefreshTheCardsReachedByScrollingAreShown() throws Exception {
        MainActivity main = mainWithTwoPages();
        RecyclerView rooms = Screens.list(main, RECYCLER);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) rooms.getParent();
        // Calling setRefreshing(true) from code does not notify the listener. The private
        // mListener field is therefore read by reflection so onRefresh can be fired directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");

        Screens.drawFor(main, 500);
        // Scrolls 600 px down so the refresh happens away from the top of the list.
        rooms.scrollBy(0, 600);
        Screens.drawFor(main, 500);
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Wait.until(() -> !refresh.isRefreshing());
        Screens.drawFor(main, 500);
        // After the refresh, four 150 px scroll steps bring new cards in, and each must be fully
        // shown after a single 16 ms frame.
        for (int i = 0; i < 4; i++) {
            rooms.scrollBy(0, 150);
            Screens.drawFor(main, 16);
            assertAllShown(rooms);
        }
    }

    @Test
    public void aLiveListThatCannotLoadShowsItsFailure() {
        // With the API stopped, the first load fails. The activity is launched from its intent,
        // and the test waits for the failure text.
        standIns.api.stop();
        MainActivity main = (MainActivity) Screens.launch(MainActivity.createIntent(RuntimeEnvironment.getApplication()));

        Wait.until(() -> Screens.texts(main).contains(main.getString(R.string.empty_failure)));
    }

    @Test
    public void tappingACardOpensItsRoomOrSaysThereIsNoConnection() {
        MainActivity main = Screens.main();
        RecyclerView rooms = Screens.list(main, RECYCLER);

        // Child 1 is the second card, room 1003.
        rooms.getChildAt(1).performClick();
        Wait.forMillis(300);
        Intent room = Screens.started();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1003", room.getStringExtra("roomId"));

        // setNetwork(-1) leaves no network type. The broadcast tells the app connectivity changed,
        // after which a tap must start nothing and show the no-connection toast.
        StandIns.setNetwork(-1);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Wait.forMillis(10);
        rooms.getChildAt(0).performClick();
        Wait.forMillis(300);
        assertNull(Screens.started());
        assertEquals(main.getString(R.string.connection_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHistoryTabShowsWatchedRoomsRefreshedFromTheApiNewestFirstAndFilteredByStatus() {
        // 1001 was watched 40 days ago, longer than an int of milliseconds holds.
        UserListStore.getInstance().saveHistory(Arrays.asList(watched("1001", 2, 40 * 24 * 60), watched("1004", 1, 60), watched("1002", 1, 120)));
        MainActivity main = Screens.main();

        Screens.withText(main, main.getString(R.string.app_history)).performClick();
        Screens.drawFor(main, 1000);
        // The history list may not exist until its page is built, hence the null check before
        // counting children.
        Wait.until(() -> Screens.list(main, RECYCLER) != null && Screens.list(main, RECYCLER).getChildCount() == 2);
        RecyclerView history = Screens.list(main, RECYCLER);
        assertEquals("下路双人组教学", text(history.getChildAt(0), R.id.history_name));
        assertEquals("2小时前", text(history.getChildAt(0), R.id.history_time));
        assertEquals("峡谷之巅 & 排位上分", text(history.getChildAt(1), R.id.history_name));

        Screens.withText(main, main.getString(R.string.main_history_offline)).performClick();
        Wait.until(() -> Screens.list(main, RECYCLER).getChildCount() == 1);
        // history is the same RecyclerView, now showing the offline filter.
        assertEquals("新版本英雄试玩", text(history.getChildAt(0), R.id.history_name));

        history.getChildAt(0).performClick();
        Wait.forMillis(300);
        // Tapping an offline entry still opens that room, 1004.
        assertEquals("1004", Screens.started().getStringExtra("roomId"));
    }

    @Test
    public void tabsAndSwipesSwitchPagesAndTheTitleAndFilterBarFollow() {
        MainActivity main = Screens.main();
        ViewPager pager = (ViewPager) main.findViewById(com.quamedor.easyapp.R.id.framework_pager);

        // The live tab starts checked. Selecting history moves the pager to page 1, removes the
        // app name title and shows the filter bar.
        assertTrue(((RadioButton) main.main_pager_live).isChecked());
        main.findViewById(R.id.main_pager_history).performClick();
        Screens.drawFor(main, 1000);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(Screens.texts(main).contains(main.getString(R.string.app_name)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_history_radio).getVisibility());

        // A hand-built rightward drag at mid-height. It goes down at x 20 and moves in 20 px steps
        // to x 300, stamped at x/2 ms (up to 150 ms), with the up at 160 ms. This returns to page
        // 0, and the title and filter bar revert.
        long down = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 40; x <= 300; x += 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + x / 2, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 160, MotionEvent.ACTION_UP, 300, y, 0));
        Screens.drawFor(main, 1000);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) main.main_pager_live).isChecked());
        assertTrue(Screens.texts(main).contains(main.getString(R.string.app_name)));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_history_radio).getVisibility());
    }

    @Test
    public void aNewerVersionIsOfferedAndAForcedOneClosesTheAppWhenDeclined() {
        // An optional 1.1.0 brings up a dialog showing the version, notes and size, with the
        // negative button visible.
        standIns.api.publish("1.1.0", false);
        MainActivity main = Screens.main();

        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("1.1.0", "修复了一些问题", "12mb")));
        assertEquals(View.VISIBLE, dialog.getActionButton(DialogAction.NEGATIVE).getVisibility());
        // Accepting starts a VIEW intent for the apk under the API's /apk/ path and leaves main
        // open.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent download = Screens.started();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(standIns.api.getUrl() + "/apk/app-1.1.0.apk", download.getDataString());
        assertFalse(main.isFinishing());

        // A forced 1.2.0 on a second main screen. Waiting for a dialog other than the first makes
        // sure the new one is read.
        standIns.api.publish("1.2.0", true);
        MainActivity forced = Screens.main();

        Wait.until(() -> ShadowDialog.getLatestDialog() != dialog);
        MaterialDialog forcedDialog = (MaterialDialog) ShadowDialog.getLatestDialog();

        // The forced dialog hides its negative button, and dismissing it finishes that activity.
        assertEquals(View.INVISIBLE, forcedDialog.getActionButton(DialogAction.NEGATIVE).getVisibility());
        forcedDialog.dismiss();
        Wait.forMillis(10);
        assertTrue(forced.isFinishing());
    }

    @Test
    public void theMenuOpensSettings() {
        MainActivity main = Screens.main();

        Screens.withText(main, main.getString(R.string.app_setting)).performClick();
        assertEquals(SettingActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinThreeSecondsClosesTheApp() {
        MainActivity main = Screens.main();

        // The first back only shows the exit toast; the second, right after, finishes the
        // activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
