/*
 * Holds one danmaku item as a serializable bean: the message content, the sender string and a flag
 * that marks items the local user sent.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 弹幕数据类
 */
public class RoomDanmaku implements Serializable {

    private String content;
    /**
     * Defaults to false, so items built without calling setSelfSent count as sent by someone else.
     */
    private boolean selfSent;
    private String sender;

    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelfSent() {
        return selfSent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSelfSent(boolean selfSent) {
        this.selfSent = selfSent;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
