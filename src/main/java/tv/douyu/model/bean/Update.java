/*
 * Read-only update-check bean. force_update and filesize are returned in their raw form, an int
 * flag and a string, with no conversion here.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 版本更新数据类
 */
public class Update implements Serializable {

    private String version;
    private String down_url;
    private int force_update;//1为强制更新
    private String update_content;
    private String filesize;//单位mb

    public String getVersion() {
        return version;
    }

    public String getDown_url() {
        return down_url;
    }

    public int getForce_update() {
        return force_update;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public String getFilesize() {
        return filesize;
    }
}
