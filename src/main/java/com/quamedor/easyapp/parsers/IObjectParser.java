/*
 * Turns a JSON answer into an ObjectResult holding one T.
 */
package com.quamedor.easyapp.parsers;

public interface IObjectParser<T> {
    ObjectResult<T> parse(String json);
}
