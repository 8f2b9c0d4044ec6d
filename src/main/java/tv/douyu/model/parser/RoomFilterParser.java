/*
 * Parses a room list and filters it by the status given to the constructor through RoomFilter, so
 * one parser instance always applies the same filter.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.parsers.IListParser;
import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.parsers.Parser;

import tv.douyu.model.bean.Room;

/**
 * 按房间标志过滤解析器
 */
public class RoomFilterParser implements IListParser<Room> {

    private int status;

    public RoomFilterParser(int status) {
        this.status = status;
    }

    @NonNull
    @Override
    public ListResult<Room> parse(String json) {
        ListResult<Room> listResult = Parser.parseList(json, Room.class, "error", "data", "data");

        // The filter edits the parsed list in place, and the same reference is stored back into
        // the result.
        listResult.setList(RoomFilter.filterByStatus(listResult.getList(), status));

        return listResult;
    }
}
