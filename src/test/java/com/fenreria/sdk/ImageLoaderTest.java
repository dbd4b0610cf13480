/*
 * Checks one ImageLoader round trip. The first load downloads, shows the decoded bitmap in the
 * view on the main thread and stores the file under the URL's key. The second load, with the
 * server stopped, is served from the cache.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Test
    public void downloadedImageIsCachedShownAndServedFromTheCacheAfterwards() throws Exception {
        HttpServer server = ImageLoads.serve();
        String url = ImageLoads.url(server, "/icon.png");
        ImageLoads first = new ImageLoads().load(url);
        assertTrue(ImageLoads.await(() -> first.loaded != null));
        assertTrue(first.answeredOnMainThread);
        assertEquals(64, first.loaded.getWidth());
        assertSame(first.loaded, ((BitmapDrawable) first.view.getDrawable()).getBitmap());
        File cached = ImageCache.getInstance(RuntimeEnvironment.getApplication()).getFile(url);
        assertEquals(ImageCache.keyForUrl(url), cached.getName());
        // Same byte length as the served file, so the whole body was saved.
        assertEquals(new File("src/main/res/drawable/icon_large.png").length(), cached.length());
        server.stop(0);

        ImageLoads second = new ImageLoads().load(url);
        assertTrue(ImageLoads.await(() -> second.loaded != null));
        assertFalse(second.failed);
        // Still one request in all, so the second load never reached the network.
        assertEquals(1, ImageLoads.requests.get());
    }
}
