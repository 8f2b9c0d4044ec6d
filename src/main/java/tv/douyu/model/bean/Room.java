/*
 * Room bean with getters and setters for every field except the audience count, which is
 * read-only. Identity comes from room_id: equals and hashCode both derive from it, so a FullRoom
 * and a Room match when their ids do.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 房间数据类
 */
public class Room implements Serializable {

    private String room_id;
    private String room_name;
    private String room_src;//封面图片地址
    private String nickname;//主播昵称
    private int show_status;//1为直播中
    private int online;//观众人数

    /**
     * Rooms are equal when their ids are, whatever subclass holds them, so a History finds the
     * Room it was made from.
     */
    @Override
    public boolean equals(Object o) {
        // Compares hash codes rather than ids, so equals agrees with hashCode by construction and
        // any Room subclass can match.
        return o instanceof Room && this.hashCode() == o.hashCode();
    }

    /**
     * A null or empty id hashes to 0, so any two rooms without an id count as equal. Otherwise the
     * value is the id string's hash.
     */
    @Override
    public int hashCode() {
        return TextUtils.isEmpty(room_id) ? 0 : room_id.hashCode();
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_src() {
        return room_src;
    }

    public void setRoom_src(String room_src) {
        this.room_src = room_src;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getShow_status() {
        return show_status;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }

    public int getOnline() {
        return online;
    }
}
