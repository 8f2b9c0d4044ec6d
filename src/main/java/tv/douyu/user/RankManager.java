/*
 * Maps a rank's strength to a rule and sorts ranks by strength. loadRules fetches the rules, and
 * its callback stores them under "rankRule" and empties the static cache. getRule rebuilds the
 * cache from that stored text on its next call.
 */
package tv.douyu.user;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.utils.JsonUtil;
import com.quamedor.easyapp.utils.ListUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.douyu.misc.api.ApiUrls;
import tv.douyu.model.bean.Rank;
import tv.douyu.model.bean.RankRule;

public class RankManager implements Comparator<Rank> {
    private static RankManager instance   = null;
    /**
     * Shared with RankRuleCallback, which sets it to null after storing new rules.
     */
    static List<RankRule> rankRules = null;

    private IRequestCallback<String> callback = new RankRuleCallback(this);

    public static RankManager getInstance() {
        if (instance == null) {
            synchronized (RankManager.class) {
                if (instance == null) {
                    instance = new RankManager();
                }
            }
        }

        return instance;
    }

    @Override
    public int compare(Rank o1, Rank o2) {
        return compareByStrength(o1, o2);
    }

    /**
     * Puts the strongest first: a rank of strength 80 sorts before one of 50, since 50 - 80 is
     * negative.
     */
    public int compareByStrength(Rank r1, Rank r2) {
        return r2.getStrength() - r1.getStrength();
    }

    /**
     * Returns null for a null rank or when no rules are stored. With rule thresholds in ascending
     * order, it picks the first rule whose strength is at least the rank's. For thresholds 100,
     * 500 and 1000, strength 80 gives the first rule, 300 gives the second, and 2000, above every
     * threshold, gives the last.
     */
    public RankRule getRule(Rank rank) {
        RankRule result = null;

        if (rank != null) {
            if (rankRules == null) {
                rankRules = JsonUtil.toList(ApplicationFramework.getInstance().readString("rankRule", null), RankRule.class);
            }

            if (!ListUtil.isEmpty(rankRules)) {
                int strength = rank.getStrength();

                RankRule rule = rankRules.get(0);
                result = rule;
                if (strength <= rule.getStrength()) {
                    return result;
                }

                for (int i = 1; i < rankRules.size(); i++) {
                    rule = rankRules.get(i);
                    if (strength > rankRules.get(i - 1).getStrength()) {
                        if (strength <= rule.getStrength()) {
                            result = rule;
                            break;
                        }
                    }

                    result = rule;
                }
            }
        }

        return result;
    }

    public void sortRanks(List<Rank> list) {
        Collections.sort(list, this);
    }

    public void loadRules(IFramework framework) {
        LoaderHelper.makeStringExecutor()
                    .request(ApiUrls.getRankRuleUrl())
                    .execute(framework, callback);
    }
}
