/*
 * Checks that RankManager fetches its rules into the stored string "rankRule" and reads them back
 * from there after a restart. It also checks how getRule picks a rule: the first rule whose
 * strength is at or above the given one, or the last rule when none is.
 */
package tv.douyu.user;

import static org.junit.Assert.assertEquals;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.douyu.Requests;
import tv.douyu.Restart;
import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.model.bean.Rank;

@RunWith(RobolectricTestRunner.class)
public class RankManagerTest {
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Builds a rank with only a strength set and returns the strength of the rule chosen for it.
     */
    private static int ruleFor(int strength) {
        Rank rank = new Rank();

        rank.setStrength(strength);

        return RankManager.getInstance().getRule(rank).getStrength();
    }

    @Test
    public void theRulesComeFromTheApiAndAreKeptAfterARestart() {
        RankManager.getInstance().loadRules(Requests.framework());
        // loadRules returns before the rules are stored, so the test waits for the stored string.
        Wait.until(() -> ApplicationFramework.getInstance().readString("rankRule", null) != null);
        // Stopping the API before the restart means the rule below can come only from the stored
        // string.
        standIns.api.stop();
        Restart.app();
        assertEquals(1000, ruleFor(500));
    }

    @Test
    public void aStrengthGetsTheFirstRuleAtOrAboveItAndTheLastAboveThemAll() {
        // Writing the stored string directly sets three rules without any API call.
        ApplicationFramework.getInstance().writeString("rankRule", "[{\"strength\":0},{\"strength\":100},{\"strength\":1000}]");

        // -5 and 0 take 0. 1 to 100 take 100. 101 takes 1000. 5000, above every rule, falls back
        // to the last, which is 1000.
        assertEquals(0, ruleFor(-5));
        assertEquals(0, ruleFor(0));
        assertEquals(100, ruleFor(1));
        assertEquals(100, ruleFor(100));
        assertEquals(1000, ruleFor(101));
        assertEquals(1000, ruleFor(5000));
    }
}
