/*
 * Robolectric checks of the easyapp widgets: ViewAnimator and ViewAnimatorSet timing and end
 * states, GridImageView hit-testing and slicing, CircularProgressView's arc, and RippleDrawable's
 * pressed look. Restart.app runs before each test. draw lays a view out at 100 x 100 and renders
 * it onto a freshly erased bitmap, so single pixels can be compared with Color constants.
 */
package com.quamedor.easyapp.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quamedor.easyapp.widgets.animators.ViewAnimator;
import com.quamedor.easyapp.widgets.animators.ViewAnimatorSet;
import com.quamedor.easyapp.widgets.circluarprogresses.CircularProgressView;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.rippleeffects.RippleStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.douyu.Restart;
import tv.douyu.Wait;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    @Before
    public void start() {
        Restart.app();
    }

    private static View view() {
        return new View(RuntimeEnvironment.getApplication());
    }

    /**
     * The view drawn on a 100 x 100 picture of this colour.
     */
    private static Bitmap draw(View view, int background) {
        // ARGB_8888 stores each colour exactly, so pixels can equal Color constants.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

        // A view must be measured and laid out before drawing; without that it has zero size and
        // draws nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        // Erasing first makes every pixel the view leaves untouched read as the background colour.
        bitmap.eraseColor(background);
        view.draw(new Canvas(bitmap));

        return bitmap;
    }

    @Test
    public void aViewAnimatesToItsEndAndBackToItsReverseVisibilityAndASetPlaysTogether() {
        View panel = view();
        // Goes from y -50 to 0 at alpha 0.5. Played in reverse it returns to -50 and ends
        // INVISIBLE.
        ViewAnimator animator = ViewAnimator.animate(panel).yStart(-50).yEnd(0).alpha(0.5f)
                .visibilityStart(View.VISIBLE).visibilityEnd(View.VISIBLE).visibilityReverseEnd(View.INVISIBLE);

        animator.play(true);
        // At 100 ms the view is still moving; by 500 ms in total the run has ended.
        Wait.forMillis(100);
        assertNotEquals(0f, panel.getY(), 0);
        Wait.forMillis(400);
        assertEquals(0f, panel.getY(), 0);
        assertEquals(0.5f, panel.getAlpha(), 0);
        // The reverse also completes within 500 ms and applies visibilityReverseEnd.
        animator.playReverse(true);
        Wait.forMillis(500);
        assertEquals(-50f, panel.getY(), 0);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        View first = view(), second = view();
        ViewAnimatorSet set = new ViewAnimatorSet();
        // Both animators start together on set.play. After 150 ms each has moved; after 500 ms the
        // first is GONE and the second sits at its full 60 px translation.
        set.add(ViewAnimator.animate(first).x(40).visibilityEnd(View.GONE));
        set.add(ViewAnimator.animate(second).translationX(60));
        set.play();
        Wait.forMillis(150);
        assertNotEquals(0f, first.getX(), 0);
        assertNotEquals(0f, second.getTranslationX(), 0);
        Wait.forMillis(350);
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(60f, second.getTranslationX(), 0);
    }

    @Test
    public void aGridReportsTheTouchedCellAndProgressAndRippleDrawOnScreen() {
        GridImageView grid = new GridImageView(Robolectric.buildActivity(android.app.Activity.class).setup().get(), null);
        Bitmap picture = Bitmap.createBitmap(165, 120, Bitmap.Config.ARGB_8888);
        final int[] cell = new int[2];

        picture.eraseColor(Color.RED);
        // The single blue pixel tests the slicing. It reappears at (5, 5) of cell (1, 1), which
        // fits 55 x 40 cells cut from the 165 x 120 picture.
        picture.setPixel(60, 45, Color.BLUE);
        grid.setImageBitmap(picture);
        grid.setOnGridClickListener((col, row) -> {
            cell[0] = col;
            cell[1] = row;
        });
        // Drawing once lays the grid out, so the touches have a size to be tested against.
        draw(grid, Color.BLACK);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a click. The test expects it to
        // report column 2, row 2.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 80, 90, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 80, 90, 0));
        assertEquals(2, cell[1]);
        assertEquals(2, cell[0]);
        assertEquals(Color.BLUE, grid.getBitmap(1, 1).getPixel(5, 5));
        // Column 3 lies past the grid, so getBitmap returns null rather than throwing.
        assertNull(grid.getBitmap(3, 0));

        CircularProgressView progress = new CircularProgressView(RuntimeEnvironment.getApplication(), null);
        progress.setProgress(0.25f);
        Bitmap quarter = draw(progress, Color.BLACK);
        // At 0.25 progress, the pixel near the top-right is white and the one near the bottom-left
        // is not, so the quarter arc lies in the upper right.
        assertEquals(Color.WHITE, quarter.getPixel(83, 17));
        assertNotEquals(Color.WHITE, quarter.getPixel(17, 83));

        View button = view();
        RippleDrawable.attach(button, RippleStyle.Dark_Square);
        // Unpressed, the ripple leaves the centre white. After pressing and 300 ms, it has
        // darkened the centre.
        assertEquals(Color.WHITE, draw(button, Color.WHITE).getPixel(50, 50));
        button.setPressed(true);
        Wait.forMillis(300);
        assertNotEquals(Color.WHITE, draw(button, Color.WHITE).getPixel(50, 50));
    }
}
