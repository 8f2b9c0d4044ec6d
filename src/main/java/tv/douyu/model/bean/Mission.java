/*
 * Read-only task bean: tid, ps, a and text come back exactly as stored, and no setter changes
 * them.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 任务数据类
 */
public class Mission implements Serializable {

    private int tid;//任务类型
    private int ps;
    private int a;//0为可以完成
    private String text;

    public int getTid() {
        return tid;
    }

    public int getPs() {
        return ps;
    }

    public int getA() {
        return a;
    }

    public String getText() {
        return text;
    }
}
