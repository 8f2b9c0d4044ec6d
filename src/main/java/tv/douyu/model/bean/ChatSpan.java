/*
 * Wraps an Android Spannable for chat display; the content is fixed in the constructor and there
 * is no setter to replace it.
 */
package tv.douyu.model.bean;

import android.text.Spannable;

import java.io.Serializable;

/**
 * 聊天Span数据类
 */
public class ChatSpan implements Serializable {

    private Spannable content;

    public ChatSpan(Spannable content) {
        this.content = content;
    }

    public Spannable getContent() {
        return content;
    }
}
