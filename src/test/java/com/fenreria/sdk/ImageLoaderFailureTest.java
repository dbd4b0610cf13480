/*
 * Covers the two unhappy paths of ImageLoader. A 404 answer calls neither callback method and
 * caches nothing. A connection to a port nobody listens on calls onFailed on the main thread and
 * leaves the view empty.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/**
 * Apart from ImageLoaderTest: the image cache is one per process, in the first test's app.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderFailureTest {
    @Test
    public void notFoundDeliversNothingAndARefusedConnectionOnlyFails() throws Exception {
        HttpServer server = ImageLoads.serve();
        String missing = ImageLoads.url(server, "/missing.png");
        ImageLoads notFound = new ImageLoads().load(missing);
        // Waits the full 5 s, so a late callback would still be seen.
        ImageLoads.await(() -> false);
        server.stop(0);
        assertEquals(1, ImageLoads.requests.get());
        assertNull(notFound.loaded);
        assertFalse(notFound.failed);
        assertNull(ImageCache.getInstance(RuntimeEnvironment.getApplication()).getFile(missing));

        int closedPort;
        // Binding a socket and closing it yields a local port that then refuses connections.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        ImageLoads refused = new ImageLoads().load("http://127.0.0.1:" + closedPort + "/icon.png");
        assertTrue(ImageLoads.await(() -> refused.failed));
        assertTrue(refused.answeredOnMainThread);
        assertNull(refused.view.getDrawable());
    }
}
