/*
 * Checks getUrlExtension: the path's extension in lower case, or empty when there is none.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlUtilsTest {
    @Test
    public void extensionOfTheUrlsPathInLowerCase() {
        assertEquals(".png", UrlUtils.getUrlExtension("https://cdn.example.com/a/b.PNG"));
        // The dot in a.b and the query are ignored.
        assertEquals(".jpg", UrlUtils.getUrlExtension("https://cdn.example.com/a.b/c.jpg?v=1.2"));
        assertEquals("", UrlUtils.getUrlExtension("https://cdn.example.com/a/image"));
        // Even plain text gives its extension.
        assertEquals(".gif", UrlUtils.getUrlExtension("not a url.gif"));
    }
}
