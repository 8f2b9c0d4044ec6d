/*
 * Holds one chat message as a serializable bean: its text content, an integer rescode, a flag
 * marking whether the local user sent it, a snick string and an attached Sui record. Every field
 * is read and written through plain accessors with no validation, so unset strings and the Sui
 * stay null and rescode stays 0.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 聊天消息数据类
 */
public class ChatMessage implements Serializable {

    private String content;
    private int rescode;
    private boolean selfSent;
    private String snick;
    private Sui sui;

    public String getContent() {
        return content;
    }

    public int getRescode() {
        return rescode;
    }

    public String getSnick() {
        return snick;
    }

    public Sui getSui() {
        return sui;
    }

    public boolean isSelfSent() {
        return selfSent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    public void setSelfSent(boolean selfSent) {
        this.selfSent = selfSent;
    }

    public void setSnick(String snick) {
        this.snick = snick;
    }

    public void setSui(Sui sui) {
        this.sui = sui;
    }
}
