/*
 * Serializable bean with a cnt string, a lev integer and a Sui record. cnt starts non-null and lev
 * starts at 0, so reads before any setter never see a null cnt.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class Deserve implements Serializable {

    private String cnt = "";
    private int lev = 0;
    private Sui sui;

    public String getCnt() {
        return cnt;
    }

    public int getLev() {
        return lev;
    }

    public Sui getSui() {
        return sui;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setLev(int lev) {
        this.lev = lev;
    }

    public void setSui(Sui sui) {
        this.sui = sui;
    }
}
