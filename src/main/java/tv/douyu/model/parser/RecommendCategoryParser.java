/*
 * Flattens a recommend response into one mixed list of Category headers, each followed by that
 * recommend's rooms. When parsing yields no list it returns null, so callers must check.
 */
package tv.douyu.model.parser;

import com.quamedor.easyapp.parsers.IListParser;
import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.Category;
import tv.douyu.model.bean.Recommend;

/**
 * Recommend接口解析器
 */
public class RecommendCategoryParser implements IListParser {

    @Override
    public ListResult parse(String json) {
        ListResult<Recommend> listResult = Parser.parseList(json, Recommend.class, "error", "data", "data");
        List<Recommend> recommendList;
        List targetList = null;
        // Stays null unless a list was parsed; the method returns it as is in that case.
        ListResult result = null;

        if (listResult.getList() != null) {
            recommendList = listResult.getList();
            targetList = new ArrayList();
            for (int i = 0; i < recommendList.size(); i++) {
                Recommend recommend = recommendList.get(i);
                Category category = new Category();
                category.setTitle(StringUtil.escape(recommend.getTitle()));
                category.setCate_id(recommend.getCate_id());
                targetList.add(category);
                // The rooms are appended right after their header, so the header at index 0 is
                // followed by the first group's rooms and then the next header.
                targetList.addAll(recommend.getRoomlist());
            }
            result = new ListResult<>();
            result.setList(targetList);
        }

        return result;
    }
}
