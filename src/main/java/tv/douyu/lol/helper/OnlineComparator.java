/*
 * Orders rooms by online count, highest first, for the live room list.
 */
package tv.douyu.lol.helper;

import java.util.Comparator;

import tv.douyu.model.bean.Room;

class OnlineComparator implements Comparator<Room> {

    @Override
    public int compare(Room o1, Room o2) {
        return o2.getOnline() - o1.getOnline();
    }
}
