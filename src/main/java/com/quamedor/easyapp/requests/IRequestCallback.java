/*
 * Receives a request's outcome. The executor is passed back so that one callback can serve several
 * requests and tell them apart.
 */
package com.quamedor.easyapp.requests;

/**
 * Exactly one of the two is called for each executed request, on the main thread, unless the
 * request was cancelled. tag is the request's URL.
 */
public interface IRequestCallback<T> {
    void onSuccess(IRequestExecutor<T> executor, String tag, T result);

    void onFailure(IRequestExecutor<T> executor, String tag);
}
