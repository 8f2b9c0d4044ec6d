/*
 * Adds one parsed object to Result's flag and message; Parser sets it.
 */
package com.quamedor.easyapp.parsers;

/**
 * The object is null when nothing was parsed.
 */
public class ObjectResult<T> extends Result {
    private T object = null;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
