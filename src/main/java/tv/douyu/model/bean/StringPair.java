/*
 * Mutable holder pairing one string key with one string value.
 */
package tv.douyu.model.bean;

public class StringPair {
    public String key;
    public String value;
}
