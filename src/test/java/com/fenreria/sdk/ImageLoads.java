/*
 * A test helper. serve() starts the local server, and load() starts an ImageLoader for a URL with
 * this instance as both the view holder and the callback. await() pumps the main looper so the
 * loader's answer reaches onLoaded or onFailed, which store the result and whether it came on the
 * main thread.
 */
package com.fenreria.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * What the image-loading tests share: a server on 127.0.0.1 that serves the placeholder icon at
 * /icon.png and 404 elsewhere, and one load's view and callback, which records the answer.
 */
class ImageLoads implements ImageCallback<Bitmap> {
    /**
     * Static, so it counts every request, 404s included, across all servers and instances in the
     * run.
     */
    static final AtomicInteger requests = new AtomicInteger();
    final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    Bitmap loaded;
    boolean failed;
    boolean answeredOnMainThread;

    static HttpServer serve() throws IOException {
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/icon_large.png").toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context takes every path, so unknown paths reach the handler and get a 404.
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().equals("/icon.png");
            // A length of -1 tells HttpServer that the 404 has no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            if (found) {
                exchange.getResponseBody().write(png);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    ImageLoads load(String url) {
        ImageLoader<Bitmap> loader = new ImageLoader<>(RuntimeEnvironment.getApplication(), url, 64, 64, new BitmapImageAdapter());
        loader.setImageView(view);
        loader.setCallback(this);
        loader.load();
        return this;
    }

    /**
     * Runs the main looper until done, 5 s at most; false when it never was.
     */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms sleep give the 5 s bound; the check comes after the idle, so a
        // callback run by that idle is seen at once.
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLoaded(Bitmap image) {
        loaded = image;
        // Recorded so tests can check that the answer arrives on the main thread.
        answeredOnMainThread = Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void onFailed() {
        failed = true;
        answeredOnMainThread = Looper.myLooper() == Looper.getMainLooper();
    }
}
