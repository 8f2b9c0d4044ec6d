/*
 * Slide bean holding only a title, with a getter and a setter.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 幻灯片数据类
 */
public class SlideShow implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
