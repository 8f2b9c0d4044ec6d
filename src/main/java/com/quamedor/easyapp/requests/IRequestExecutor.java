/*
 * What callers may do with a request already started: test it or cancel it.
 */
package com.quamedor.easyapp.requests;

public interface IRequestExecutor<T> {
    boolean isExecuting();

    /**
     * Stops the request; its callback is not called any more.
     */
    void cancel();
}
