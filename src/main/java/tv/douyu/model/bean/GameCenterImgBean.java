package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 游戏中心截图
 */
public class GameCenterImgBean implements Serializable {
}
