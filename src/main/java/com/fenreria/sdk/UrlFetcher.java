package com.fenreria.sdk;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

class UrlFetcher {
    /**
     * A GET of the URL, run when the callable is called; the body is the error stream for a
     * status of 400 and above.
     */
    static Callable<HttpHelper.HttpResponse> fetch(final String url) {
        return () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The connection is made here; a refused one throws out of call().
            int statusCode = connection.getResponseCode();
            return new HttpHelper.HttpResponse(statusCode,
                    statusCode < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream());
        };
    }
}
