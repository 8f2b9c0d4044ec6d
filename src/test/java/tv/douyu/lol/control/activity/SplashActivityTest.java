/*
 * Checks the splash screen's timed hand-off: a launched splash starts nothing before 3 s, then at
 * 3 s it starts MainActivity and finishes itself. A second splash closed with back before the
 * delay must never start the main screen.
 */
package tv.douyu.lol.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.douyu.Screens;
import tv.douyu.StandIns;
import tv.douyu.Wait;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void theSplashOpensTheMainScreenAfterThreeSecondsUnlessBackClosesIt() {
        Activity splash = Screens.launch();

        assertTrue(splash instanceof SplashActivity);
        // At 2900 ms nothing may have started, and the next 100 ms, bringing the total to 3000,
        // must start the main screen.
        Wait.forMillis(2900);
        assertNull(Screens.started());
        Wait.forMillis(100);
        assertEquals(MainActivity.class.getName(), Screens.started().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity cancelled = Screens.launch();

        cancelled.onBackPressed();
        assertTrue(cancelled.isFinishing());
        // Waiting the full delay after back shows that the pending start was cancelled, not merely
        // delayed.
        Wait.forMillis(3000);
        assertNull(Screens.started());
    }
}
