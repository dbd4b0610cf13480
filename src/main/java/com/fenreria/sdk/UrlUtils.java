/*
 * Returns the lowercased path suffix from the last dot, dot included, so /a/B.PNG gives .png.
 * Unparseable input is scanned whole, and a path with no dot gives an empty string.
 */
package com.fenreria.sdk;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {
    public static String getUrlExtension(String url) {
        try {
            url = new URL(url).getPath();
        } catch (MalformedURLException e) {
        }

        return url.lastIndexOf(".") == -1 ? "" : url.substring(url.lastIndexOf(".")).toLowerCase();
    }
}
