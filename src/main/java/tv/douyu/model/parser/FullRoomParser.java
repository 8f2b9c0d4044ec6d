/*
 * Parses a full room response into one FullRoom object. Before parsing, it deletes the text of an
 * empty rtmp_multi_bitrate array from the JSON.
 */
package tv.douyu.model.parser;

import com.quamedor.easyapp.parsers.IObjectParser;
import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.parsers.Parser;

import tv.douyu.model.bean.FullRoom;

/**
 * FullRoom接口的解析器
 */
public class FullRoomParser implements IObjectParser<FullRoom> {

    @Override
    public ObjectResult<FullRoom> parse(String json) {
        if (json != null) {
            // Removes only the exact text with no spaces and a trailing comma; a spaced form or a
            // last-field occurrence without the comma passes through unchanged.
            json = json.replace("\"rtmp_multi_bitrate\":[],", "");
        }

        return Parser.parseObject(json, FullRoom.class, "error", "data", "message");
    }
}
