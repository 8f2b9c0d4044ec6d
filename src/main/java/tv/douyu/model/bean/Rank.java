/*
 * Holds one user's ranking entry: a uid, a nickname, a gold amount kept as a string, an integer
 * strength and a RankRule. All fields are plain accessors with no parsing or checks.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 用户排行数据类
 */
public class Rank implements Serializable {

    private String gold;
    private String nickname;
    /**
     * Prefixed with m, unlike its siblings, while its accessors are still named getRankRule and
     * setRankRule.
     */
    private RankRule mRankRule;
    /**
     * An int here, whereas Sui stores strength as a string, so comparing the two needs a parse
     * first.
     */
    private int strength;
    private String uid;

    public String getGold() {
        return gold;
    }

    public String getNickname() {
        return nickname;
    }

    public RankRule getRankRule() {
        return mRankRule;
    }

    public int getStrength() {
        return strength;
    }

    public String getUid() {
        return uid;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRankRule(RankRule mRankRule) {
        this.mRankRule = mRankRule;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
