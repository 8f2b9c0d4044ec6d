/*
 * Parses slides as a list, then wraps them in a SlideShows object so they can be handled as one
 * object result. It applies the same rtmp_multi_bitrate removal and title processing as
 * SlideShowParser.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.parsers.IObjectParser;
import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.utils.StringUtil;

import java.util.List;

import tv.douyu.model.bean.SlideShow;
import tv.douyu.model.bean.SlideShows;

/**
 * Slide接口解析器
 */
public class SlideShowsParser implements IObjectParser<SlideShows> {

    @NonNull
    @Override
    public ObjectResult<SlideShows> parse(String json) {
        // Starts empty, so a failed parse returns an ObjectResult with no object rather than null.
        ObjectResult<SlideShows> objectResult = new ObjectResult<>();

        if (json != null) {
            json = json.replace("\"rtmp_multi_bitrate\":[],", "");
        }

        ListResult<SlideShow> listResult = Parser.parseList(json, SlideShow.class, "error", "data", "data");
        List<SlideShow> slideShowList;
        SlideShow slideShow;
        SlideShows slideShows;

        if (listResult.getList() != null) {
            slideShowList = listResult.getList();
            for (int i = 0; i < slideShowList.size(); i++) {
                slideShow = slideShowList.get(i);
                slideShow.setTitle(StringUtil.escape(slideShow.getTitle()));
            }
            // The slides are copied into a new SlideShows; since every SlideShows equals every
            // other, comparing two results never reveals changed slides.
            slideShows = new SlideShows();
            slideShows.addAll(slideShowList);
            // Only the object is set; the list parse's flag and message are not copied into this
            // result.
            objectResult.setObject(slideShows);
        }

        return objectResult;
    }
}
