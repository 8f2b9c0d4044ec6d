/*
 * Request whose conversion passes the downloaded bytes through unchanged. Call request before
 * execute to set the URL.
 */
package com.quamedor.easyapp.requests.executors;

/**
 * Gets a URL's body as bytes, such as an image the caller decodes itself.
 */
public class BinaryExecutor extends HttpExecutor<byte[]> {
    public BinaryExecutor request(String url) {
        this.url = url;

        return this;
    }

    @Override
    byte[] convert(byte[] body) {
        return body;
    }
}
