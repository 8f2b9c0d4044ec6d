/*
 * Serializable bean holding one integer online_time, which reads 0 until setOnline_time is called.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class CheckIn implements Serializable {
    private int online_time;

    public int getOnline_time() {
        return online_time;
    }

    public void setOnline_time(int online_time) {
        this.online_time = online_time;
    }
}
