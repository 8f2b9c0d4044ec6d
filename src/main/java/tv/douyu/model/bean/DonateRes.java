/*
 * Serializable bean carrying an integer hc, a string ms and a Sui record. Each field has a plain
 * getter and setter pair with no defaults beyond Java's 0 and null.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class DonateRes implements Serializable {

    private int hc;
    private String ms;
    private Sui sui;

    public int getHc() {
        return hc;
    }

    public void setHc(int hc) {
        this.hc = hc;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public Sui getSui() {
        return sui;
    }

    public void setSui(Sui sui) {
        this.sui = sui;
    }
}
