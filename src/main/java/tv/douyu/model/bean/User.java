/*
 * Read-only user bean. Its picture comes as a nested Avatar object whose single field, big, is
 * returned by getBig.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 用户数据类
 */
public class User implements Serializable {

    private int uid;
    private String username;
    private String nickname;
    private Avatar avatar;

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    /**
     * 头像地址
     */
    public static class Avatar implements Serializable {

        private String big;

        public String getBig() {
            return big;
        }
    }
}
