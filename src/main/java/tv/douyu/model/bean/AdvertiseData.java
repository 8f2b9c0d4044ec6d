/*
 * Holds the adverts and down_list side by side. down_list entries are plain ints, matched against
 * the value that Advertise.hashCode returns, its id.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告接口数据: the adverts, and the ids of those already downloaded
 */
public class AdvertiseData implements Serializable {

    private List<Advertise> data;
    private List<Integer> down_list;

    public List<Advertise> getData() {
        return data;
    }

    public List<Integer> getDown_list() {
        return down_list;
    }
}
