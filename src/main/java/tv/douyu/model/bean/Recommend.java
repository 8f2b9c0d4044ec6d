/*
 * Read-only recommended-group bean. getRoomlist returns the stored list itself, not a copy.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐分组数据类
 */
public class Recommend implements Serializable {

    private String title;
    private int cate_id;
    private List<Room> roomlist;

    public String getTitle() {
        return title;
    }

    public int getCate_id() {
        return cate_id;
    }

    public List<Room> getRoomlist() {
        return roomlist;
    }
}
