/*
 * Read-only chat server address: ip and port as stored.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 弹幕服务器地址
 */
public class Server implements Serializable {

    private String ip;
    private int port;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
