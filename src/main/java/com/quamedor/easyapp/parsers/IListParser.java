/*
 * Turns a JSON answer into a ListResult of T.
 */
package com.quamedor.easyapp.parsers;

public interface IListParser<T> {
    ListResult<T> parse(String json);
}
