/*
 * Splits a URL into a path and a query at the first '?', then appends encoded key=value pairs to
 * the query.
 */
package com.quamedor.easyapp.requests;

import android.net.Uri;

/**
 * A GET request's path and query, built up one query field at a time.
 */
public class RequestBuilder {
    private final String path;
    private final StringBuilder query = new StringBuilder();

    public RequestBuilder(String url) {
        int mark = url.indexOf('?');

        path = mark < 0 ? url : url.substring(0, mark);
        if (mark >= 0) {
            // The existing query is kept exactly as given and is not re-encoded.
            query.append(url.substring(mark + 1));
        }
    }

    public RequestBuilder addQuery(String key, Object value) {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(Uri.encode(key)).append('=').append(Uri.encode(String.valueOf(value)));

        return this;
    }

    public String getPath() {
        return path;
    }

    public String getQueryString() {
        return query.toString();
    }

    /**
     * A GET request carries no body.
     */
    public String getBodyString() {
        return "";
    }
}
