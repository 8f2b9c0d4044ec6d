/*
 * Robolectric tests of the recycler lists that MainActivity shows, each step aimed at a chosen
 * server by setting the API host property first. The first test walks a list through loading,
 * failure, tap-to-retry and pull-to-refresh, then checks the history tab's empty state. The second
 * checks the add, remove and clear animations. StandIns is a per-test rule. liveListRequests
 * filters the stub server's request log to live-list paths so that request counts can be asserted.
 */
package com.quamedor.easyapp.frameworks.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.stream.Collectors;

import com.quamedor.easyapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.douyu.Screens;
import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.lol.control.activity.MainActivity;
import tv.douyu.stub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RecyclerFrameworkTest {
    @Rule
    public StandIns standIns = new StandIns();

    private static List<String> liveListRequests(ApiServer api) {
        return api.getRequests().stream().filter(r -> r.startsWith("/api/live/list")).collect(Collectors.toList());
    }

    @Test
    public void aListShowsItsLoadingAndFailureStatesRetriesByTapAndRefreshesByPull() throws Exception {
        MainActivity main;

        // A server that takes the request and never answers, until it goes away.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Port 0 lets the system choose a free port. The host must be set before launch, since
            // the list's first URL is built as the activity starts.
            System.setProperty("tv.douyu.api.host", "http://127.0.0.1:" + silent.getLocalPort());
            main = (MainActivity) Screens.launch(MainActivity.createIntent(RuntimeEnvironment.getApplication()));
            Wait.forMillis(100);
            // After 100 ms the hanging request must be showing the loading text.
            assertTrue(Screens.texts(main).contains(main.getString(R.string.empty_loading)));
        }
        // Closing the socket at the end of the try drops the waiting connection, which turns the
        // loading state into the failure text.
        Wait.until(() -> Screens.texts(main).contains(main.getString(R.string.empty_failure)));

        ApiServer api = new ApiServer();
        // The next URL built will point at the stub server, so the retry below succeeds.
        System.setProperty("tv.douyu.api.host", api.getUrl());
        try {
            Screens.withText(main, main.getString(R.string.empty_failure)).performClick();
            RecyclerView rooms = Screens.list(main, R.id.framework_recycler);
            // The stub's log must reach exactly two live-list requests while the three cards
            // appear.
            Wait.until(() -> rooms.getChildCount() == 3 && liveListRequests(api).size() == 2);
            // The empty view sits two levels above the list, beside the refresh layout, and must
            // be hidden once items arrive.
            assertEquals(View.GONE, ((View) rooms.getParent().getParent()).findViewById(R.id.framework_empty).getVisibility());

            // A pull ends in the layout's refresh listener, as the layout calls it once its spinner
            // has settled.
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) rooms.getParent();
            // The refresh listener is a private field of SwipeRefreshLayout, so reflection fetches
            // it. Setting refreshing first reproduces the layout's state during a real pull.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            Wait.until(() -> liveListRequests(api).size() >= 3 && !refresh.isRefreshing());
            // The third request is the refresh. offset=0 shows it reloads the first page, since
            // getLiveListUrl maps page 1 to (1 - 1) * limit = 0.
            assertTrue(liveListRequests(api).get(2).contains("offset=0"));
            // Three items afterwards, not six, shows that a refresh replaces the list rather than
            // appending to it.
            Wait.until(() -> rooms.getAdapter().getItemCount() == 3);

            // The history failed to load too; with nothing watched, a retry finds it empty.
            Screens.withText(main, main.getString(tv.douyu.lol.R.string.app_history)).performClick();
            // The history screen is drawn for a second before its failure text is tapped.
            Screens.drawFor(main, 1000);
            Screens.withText(main, main.getString(R.string.empty_failure)).performClick();
            // The retry reaches the stub server and ends in the empty text, not the failure text.
            Wait.until(() -> Screens.texts(main).contains(main.getString(R.string.empty_none)));
        } finally {
            // The stub server is stopped even when an assertion fails.
            api.stop();
        }
    }

    @Test
    public void addedItemsFadeInAndStayVisibleAndRemovedOnesAnimateAwayAsTheRestMoveUp() {
        MainActivity main = (MainActivity) Screens.launch(MainActivity.createIntent(RuntimeEnvironment.getApplication()));
        RecyclerView rooms = Screens.list(main, R.id.framework_recycler);

        // Waiting for alpha below 1 catches the first card while its fade-in is still running.
        Wait.until(() -> rooms.getChildCount() == 3 && rooms.getChildAt(0).getAlpha() < 1);
        Wait.forMillis(1000);
        for (int i = 0; i < 3; i++) {
            // A second later every card has reached full opacity and is still shown.
            assertEquals(1f, rooms.getChildAt(i).getAlpha(), 0);
            assertTrue(rooms.getChildAt(i).isShown());
        }
        assertTrue(!rooms.getItemAnimator().isRunning());

        // Taking the first card away moves the other two up.
        ((RecyclerFramework) rooms.getAdapter()).removeItem(0);
        Wait.forMillis(1000);
        // Once the removal animation ends, only two children remain.
        assertEquals(2, rooms.getChildCount());
        assertTrue(!rooms.getItemAnimator().isRunning());

        ((RecyclerFramework) rooms.getAdapter()).clear();
        // 20 ms after clear the animator is still running, so the items are animated away rather
        // than dropped at once.
        Wait.forMillis(20);
        assertTrue(rooms.getItemAnimator().isRunning());
        Wait.forMillis(1000);
        // A second later every child has gone and no animation is left.
        assertEquals(0, rooms.getChildCount());
        assertTrue(!rooms.getItemAnimator().isRunning());
    }
}
