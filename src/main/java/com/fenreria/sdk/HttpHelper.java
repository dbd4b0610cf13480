package com.fenreria.sdk;

import java.io.InputStream;

/**
 * Holds the response type the fetch and save helpers pass between them.
 */
class HttpHelper {
    /**
     * The status code of a response and its body, unread.
     */
    static class HttpResponse {
        final int statusCode;
        /**
         * Left open; whoever reads it must close it, as StreamUtils.saveToFile does.
         */
        final InputStream body;

        HttpResponse(int statusCode, InputStream body) {
            this.statusCode = statusCode;
            this.body = body;
        }
    }
}
