/*
 * Logs the raw JSON at info level, then parses it as a list of GameCenterBean using the error,
 * data, data keys with no further processing.
 */
package tv.douyu.model.parser;

import com.quamedor.easyapp.parsers.IListParser;
import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.utils.LogUtil;

import tv.douyu.model.bean.GameCenterBean;

public class GameCenterParser implements IListParser<GameCenterBean> {

    @Override
    public ListResult<GameCenterBean> parse(String json) {
        LogUtil.i("GameCenterListParser json: " + json);
        return Parser.parseList(json, GameCenterBean.class, "error", "data", "data");
    }
}
