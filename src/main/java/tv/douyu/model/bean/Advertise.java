/*
 * Advert bean whose identity rests on its id alone. equals compares hash codes and hashCode
 * returns the id, so two instances with the same id match in lists and sets, whatever their
 * downloaded flags.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 广告数据类
 */
public class Advertise implements Serializable {

    private int id;
    /**
     * downloaded starts false and takes no part in equality or hash.
     */
    private boolean downloaded;

    /**
     * Adverts are equal when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Advertise && this.hashCode() == o.hashCode();
    }

    /**
     * The id itself, as down_list lists it.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
