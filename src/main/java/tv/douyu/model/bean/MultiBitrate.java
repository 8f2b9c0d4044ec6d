/*
 * Serializable bean holding two strings, middle and middle2, each set and read independently; both
 * stay null until their setters are called.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class MultiBitrate implements Serializable {

    private String middle;
    private String middle2;

    public String getMiddle() {
        return middle;
    }

    public String getMiddle2() {
        return middle2;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }

    public void setMiddle2(String middle2) {
        this.middle2 = middle2;
    }
}
