/*
 * Title bean for a recommended group. It has setters only, so it is filled in by hand rather than
 * read back here.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 推荐分类的标题项, placed before the rooms of its group
 */
public class Category implements Serializable {

    private String title;
    private int cate_id;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }
}
