/*
 * Records a room the user has watched: a History is a Room plus a last-watch timestamp. from
 * builds one by copying selected Room fields through set and stamping the current time.
 */
package tv.douyu.model.bean;

import android.support.annotation.NonNull;

/**
 * 历史数据类
 */
public class History extends Room {

    private long last_watch;//上次看播时间

    /**
     * Sets last_watch to System.currentTimeMillis(), so the value is wall-clock milliseconds at
     * the moment of the call.
     */
    public static History from(@NonNull Room room) {
        History history = new History();

        history.set(room);
        history.setLast_watch(System.currentTimeMillis());

        return history;
    }

    public long getLast_watch() {
        return last_watch;
    }

    /**
     * Copies only room id, name, source, nickname and show status; every other Room field on this
     * History keeps whatever value it had before.
     */
    public void set(@NonNull Room room) {
        setRoom_id(room.getRoom_id());
        setRoom_name(room.getRoom_name());
        setRoom_src(room.getRoom_src());
        setNickname(room.getNickname());
        setShow_status(room.getShow_status());
    }

    public void setLast_watch(long last_watch) {
        this.last_watch = last_watch;
    }
}
