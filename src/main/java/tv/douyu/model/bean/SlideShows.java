/*
 * A list of SlideShow items whose equality ignores its contents. Every SlideShows instance has the
 * same hash code and equals every other SlideShows, even when their items differ.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 幻灯片数据类
 */
public class SlideShows extends ArrayList<SlideShow> implements Serializable {

    /**
     * A constant computed once from a fixed string and returned by hashCode for every instance.
     */
    private static final int ID = "SlideShows".hashCode();

    @Override
    public boolean equals(Object o) {
        return o instanceof SlideShows && hashCode() == o.hashCode();
    }

    @Override
    public int hashCode() {
        return ID;
    }
}
