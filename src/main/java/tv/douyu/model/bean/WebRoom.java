/*
 * Collects named fields under a fixed type label; every value is stored as text via
 * String.valueOf, so a null value becomes the text "null".
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WebRoom implements Serializable {
    private Map<String, String> body = new HashMap<>();
    private String type;

    public WebRoom(String type) {
        this.type = type;
    }

    /**
     * Returns this so calls can be chained; a repeated key replaces the earlier value.
     */
    public WebRoom addItem(String key, Object value) {
        body.put(key, String.valueOf(value));

        return this;
    }

    public Map<String, String> getBody() {
        return body;
    }

    public String getItem(String key) {
        return body.get(key);
    }

    public String getType() {
        return type;
    }

    public void setItem(String key, Object value) {
        body.put(key, String.valueOf(value));
    }
}
