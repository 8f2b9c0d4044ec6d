/*
 * Checks two screen transitions. A RoomActivity, built from the intent Screens recorded when a
 * room card was tapped, must have a TransitionLayout root that starts one height below the screen
 * and slides up to 0. The settings screen must have a SwipeToFinishLayout root that finishes its
 * activity shortly after a rightward swipe. root returns the first child of the content frame, the
 * layout the activity set.
 */
package com.quamedor.easyapp.widgets.transitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quamedor.easyapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tv.douyu.Screens;
import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.lol.control.activity.MainActivity;
import tv.douyu.lol.control.activity.RoomActivity;

@RunWith(RobolectricTestRunner.class)
public class TransitionsTest {
    @Rule
    public StandIns standIns = new StandIns();

    private static View root(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aRoomSlidesInFromTheBottomAndSettingsCloseWhenSwipedAway() {
        MainActivity main = Screens.main();
        RecyclerView rooms = Screens.list(main, R.id.framework_recycler);

        rooms.getChildAt(0).performClick();
        Wait.forMillis(300);
        // The room screen is built from the started intent and driven up to resume. visible is
        // held back until the layout listener is attached.
        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class, Screens.started()).create().start().postCreate(null).resume();
        View roomRoot = root(controller.get());
        // Only the first layout's translation is recorded; -1 means nothing has been recorded yet.
        float[] laidOutAt = {-1};
        assertTrue(roomRoot instanceof TransitionLayout);
        // The first layout puts it below the screen; the frames Robolectric runs while it shows
        // the screen may already move it.
        roomRoot.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (laidOutAt[0] < 0) {
                laidOutAt[0] = roomRoot.getTranslationY();
            }
        });
        controller.visible();
        // The first layout must place the root exactly its own height down, just below the bottom
        // edge.
        assertEquals(roomRoot.getHeight(), laidOutAt[0], 0);
        Wait.forMillis(400);
        // 400 ms later the slide has ended at translation 0.
        assertEquals(0f, roomRoot.getTranslationY(), 0);

        Screens.withText(main, main.getString(tv.douyu.lol.R.string.app_setting)).performClick();
        Activity setting = Screens.next();
        View settingRoot = root(setting);
        assertTrue(settingRoot instanceof SwipeToFinishLayout);
        long down = SystemClock.uptimeMillis();
        // A drag from x 10 to 250 while y moves only 5 px counts as a horizontal swipe to the
        // right.
        settingRoot.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 200, 0));
        settingRoot.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 60, 202, 0));
        settingRoot.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 250, 205, 0));
        settingRoot.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, 250, 205, 0));
        // Finishing waits for the swipe-away animation: the activity is not finishing right after
        // the up, but is 400 ms later.
        assertFalse(setting.isFinishing());
        Wait.forMillis(400);
        assertTrue(setting.isFinishing());
    }
}
