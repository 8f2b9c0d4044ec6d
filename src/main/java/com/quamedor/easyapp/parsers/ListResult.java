/*
 * Adds the parsed list to Result's flag and message; Parser fills all of them through the setters.
 */
package com.quamedor.easyapp.parsers;

import java.util.List;

/**
 * The list is null when nothing was parsed, and a mutable list otherwise.
 */
public class ListResult<T> extends Result {
    private List<T> list = null;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
