/*
 * Parses a list of History entries and unescapes nothing else: each room name is passed through
 * StringUtil.escape before the result is returned.
 */
package tv.douyu.model.parser;

import com.quamedor.easyapp.parsers.IListParser;
import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.utils.StringUtil;

import java.util.List;

import tv.douyu.model.bean.History;

public class HistoryParser implements IListParser<History> {

    @Override
    public ListResult<History> parse(String json) {
        ListResult<History> listResult = Parser.parseList(json, History.class, "error", "data", "data");
        List<History> historyList;
        History history;

        // A failed parse leaves the list null; the result then goes back unchanged, with no names
        // processed.
        if (listResult.getList() != null) {
            historyList = listResult.getList();
            for (int i = 0; i < historyList.size(); i++) {
                history = historyList.get(i);
                // Rewrites the name in place on the parsed object, so the returned list holds the
                // escaped text.
                history.setRoom_name(StringUtil.escape(history.getRoom_name()));
            }
        }

        return listResult;
    }
}
