/*
 * Read-only bean whose one value is the rule's strength bound.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 等级规则: the level of strengths up to this one, above the rule before it
 */
public class RankRule implements Serializable {

    private int strength;

    public int getStrength() {
        return strength;
    }
}
