/*
 * Parses a slide list after deleting an empty rtmp_multi_bitrate array from the JSON text, then
 * passes each slide title through StringUtil.escape.
 */
package tv.douyu.model.parser;

import com.quamedor.easyapp.parsers.IListParser;
import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.utils.StringUtil;

import java.util.List;

import tv.douyu.model.bean.SlideShow;

/**
 * Slide接口解析器
 */
public class SlideShowParser implements IListParser<SlideShow> {

    @Override
    public ListResult<SlideShow> parse(String json) {
        if (json != null) {
            // Only the exact text with no spaces and a trailing comma is removed; other forms of
            // the empty array pass through.
            json = json.replace("\"rtmp_multi_bitrate\":[],", "");
        }

        ListResult<SlideShow> listResult = Parser.parseList(json, SlideShow.class, "error", "data", "data");
        List<SlideShow> slideShowList;
        SlideShow slideShow;

        if (listResult.getList() != null) {
            slideShowList = listResult.getList();
            for (int i = 0; i < slideShowList.size(); i++) {
                slideShow = slideShowList.get(i);
                // Titles are rewritten in place; when the parse fails and the list is null, the
                // loop is skipped.
                slideShow.setTitle(StringUtil.escape(slideShow.getTitle()));
            }
        }

        return listResult;
    }
}
