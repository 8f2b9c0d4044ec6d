/*
 * Parses a room list and passes each room name through StringUtil.escape in place; a result
 * without a list is returned unchanged.
 */
package tv.douyu.model.parser;

import com.quamedor.easyapp.parsers.IListParser;
import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.utils.StringUtil;

import java.util.List;

import tv.douyu.model.bean.Room;

/**
 * 房间列表接口 解析
 */
public class RoomParser implements IListParser<Room> {

    @Override
    public ListResult<Room> parse(String json) {
        ListResult<Room> listResult = Parser.parseList(json, Room.class, "error", "data", "data");
        List<Room> roomList;
        Room room;

        if (listResult.getList() != null) {
            roomList = listResult.getList();
            for (int i = 0; i < roomList.size(); i++) {
                room = roomList.get(i);
                // Overwrites the name on each parsed Room, so callers only ever see the processed
                // text.
                room.setRoom_name(StringUtil.escape(room.getRoom_name()));
            }
        }

        return listResult;
    }
}
