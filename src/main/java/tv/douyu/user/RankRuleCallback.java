/*
 * Receives the rank-rule response requested by RankManager.loadRules and saves the parsed list as
 * JSON under "rankRule". A failed request, or content whose list does not parse, leaves both the
 * stored rules and the cache as they were.
 */
package tv.douyu.user;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.JsonUtil;

import tv.douyu.model.bean.RankRule;

class RankRuleCallback implements IRequestCallback<String> {
    final RankManager owner;

    RankRuleCallback(RankManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(IRequestExecutor<String> executor, String requestUri, String content) {
        saveRules(executor, requestUri, content);
    }

    @Override
    public void onFailure(IRequestExecutor<String> executor, String requestUri) {

    }

    public void saveRules(IRequestExecutor<String> executor, String requestUri, String content) {
        ListResult<RankRule> rulesResult = Parser.parseList(content, RankRule.class, "error", "data", "data");

        // Any non-null list replaces the stored rules, so an empty list also overwrites them.
        if (rulesResult.getList() != null) {
            ApplicationFramework.getInstance().writeString("rankRule", JsonUtil.toString(rulesResult.getList()));
            // getRule reads the new rules on its next call.
            RankManager.rankRules = null;
        }
    }
}
