/*
 * Game category bean. Id and name have setters only; the live room count has a getter and no
 * setter.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 游戏分类数据类
 */
public class Game implements Serializable {

    private int cate_id;
    private String game_name;
    private int online_room;//直播中的房间数

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public int getOnline_room() {
        return online_room;
    }
}
