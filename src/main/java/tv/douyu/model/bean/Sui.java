/*
 * Serializable record of eleven fields: bg, ps and rg are ints and the rest are strings.
 * ChatMessage, Deserve and DonateRes each embed one, so it travels with those beans when they are
 * serialized. It has plain getters and setters only, with no validation or defaults beyond Java's
 * 0 and null.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class Sui implements Serializable {

    private String id;
    private String cps_id;
    /**
     * bg, ps and rg are the only int fields; they read 0 until set.
     */
    private int bg;
    private String name;
    private String nick;
    private String pg;
    private int ps;
    private int rg;
    private String rt;
    /**
     * strength and weight are kept as strings, unlike Rank's int strength, so any numeric use must
     * parse them and handle null.
     */
    private String strength;
    private String weight;

    public int getBg() {
        return bg;
    }

    public String getCps_id() {
        return cps_id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getPg() {
        return pg;
    }

    public int getPs() {
        return ps;
    }

    public int getRg() {
        return rg;
    }

    public String getRt() {
        return rt;
    }

    public String getStrength() {
        return strength;
    }

    public String getWeight() {
        return weight;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public void setCps_id(String cps_id) {
        this.cps_id = cps_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public void setRg(int rg) {
        this.rg = rg;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
