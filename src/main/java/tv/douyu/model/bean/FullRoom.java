/*
 * Room detail bean. Because it extends Room, it keeps Room's id-based equals and hashCode and so
 * equals a plain Room with the same room_id. It adds category, page path, CDN names, RTMP fields
 * and chat servers, all readable but with no setters.
 */
package tv.douyu.model.bean;

import java.util.List;

/**
 * 房间详情数据类: the room with its streams and its chat servers.
 */
public class FullRoom extends Room {

    private int cate_id;
    private String url;//房间页面路径
    private String[] cdns;
    private String rtmp_url;
    private String rtmp_live;
    private MultiBitrate rtmp_multi_bitrate;
    private List<Server> servers;//弹幕服务器

    public int getCate_id() {
        return cate_id;
    }

    public String getUrl() {
        return url;
    }

    public String[] getCdns() {
        return cdns;
    }

    public String getRtmp_url() {
        return rtmp_url;
    }

    public String getRtmp_live() {
        return rtmp_live;
    }

    public MultiBitrate getRtmp_multi_bitrate() {
        return rtmp_multi_bitrate;
    }

    public List<Server> getServers() {
        return servers;
    }
}
