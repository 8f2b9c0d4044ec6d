package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 房间内动画数据类
 */
public class Animate implements Serializable {
}
