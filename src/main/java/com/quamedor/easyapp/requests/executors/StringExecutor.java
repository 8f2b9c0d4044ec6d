/*
 * Text request that decodes the whole body as UTF-8, whatever charset the server declares. Call
 * request before execute.
 */
package com.quamedor.easyapp.requests.executors;

import java.nio.charset.StandardCharsets;

/**
 * Gets a URL's body as UTF-8 text.
 */
public class StringExecutor extends HttpExecutor<String> {
    public StringExecutor request(String url) {
        this.url = url;

        return this;
    }

    @Override
    String convert(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }
}
