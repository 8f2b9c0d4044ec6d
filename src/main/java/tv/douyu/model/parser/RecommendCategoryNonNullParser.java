/*
 * Flattens a recommend response into one mixed list: for each Recommend it adds a Category header
 * with the escaped title and id, then that group's rooms. Unlike RecommendCategoryParser, it never
 * returns null.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.parsers.IListParser;
import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.Category;
import tv.douyu.model.bean.Recommend;

/**
 * 过滤掉返回为null的情况
 */
public class RecommendCategoryNonNullParser implements IListParser {

    @NonNull
    @Override
    public ListResult parse(String json) {
        ListResult<Recommend> listResult = Parser.parseList(json, Recommend.class, "error", "data", "data");
        List<Recommend> recommendList;
        // Raw types are used because the list mixes Category headers and room objects.
        List targetList = null;
        // Starts as an empty result, so a failed parse returns an empty ListResult instead of
        // null.
        ListResult result = new ListResult<>();

        if (listResult.getList() != null) {
            recommendList = listResult.getList();
            targetList = new ArrayList();
            for (int i = 0; i < recommendList.size(); i++) {
                Recommend recommend = recommendList.get(i);
                Category category = new Category();
                category.setTitle(StringUtil.escape(recommend.getTitle()));
                category.setCate_id(recommend.getCate_id());
                targetList.add(category);
                // Rooms follow their own header. For example, two recommends with 3 and 2 rooms
                // give 7 items: header, 3 rooms, header, 2 rooms.
                targetList.addAll(recommend.getRoomlist());
            }
            // Only the flattened list is copied into the new result; the parsed flag and message
            // are not carried over.
            result = new ListResult<>();
            result.setList(targetList);
        }

        return result;
    }
}
