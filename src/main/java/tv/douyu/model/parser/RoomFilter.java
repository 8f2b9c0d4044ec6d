/*
 * Filters a room list by show status in place and returns the same list reference. LIVE keeps only
 * rooms whose show_status is 1; OFFLINE keeps all the others.
 */
package tv.douyu.model.parser;

import com.quamedor.easyapp.utils.ListUtil;

import java.util.Iterator;
import java.util.List;

import tv.douyu.model.bean.Room;

/**
 * 房间接口过滤器
 */
public class RoomFilter {

    public static final int LIVE = 0;//直播中的房间
    public static final int OFFLINE = 1;//休息中的房间

    /**
     * Modifies the given list itself; a list that ListUtil reports as empty is returned untouched.
     */
    public static <ITEM extends Room> List<ITEM> filterByStatus(List<ITEM> roomList, int status) {
        Iterator<ITEM> listIterator;
        ITEM item;

        if (!ListUtil.isEmpty(roomList)) {
            listIterator = roomList.iterator();
            while (listIterator.hasNext()) {
                item = listIterator.next();
                // A status other than LIVE or OFFLINE matches no case, so every room is kept.
                switch (status) {
                    case LIVE:
                        // Show status 1 is the only value kept for LIVE; any other value, such as
                        // 0 or 2, is removed.
                        if (item.getShow_status() != 1) {
                            listIterator.remove();
                        }
                        break;
                    case OFFLINE:
                        if (item.getShow_status() == 1) {
                            listIterator.remove();
                        }
                        break;
                }
            }
        }

        return roomList;
    }
}
