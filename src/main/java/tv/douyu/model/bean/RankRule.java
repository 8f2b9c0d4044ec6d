package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 等级规则: a level reached at this strength
 */
public class RankRule implements Serializable {

    private int strength;

    public int getStrength() {
        return strength;
    }
}
