/*
 * Walks the SDK end to end in one Robolectric test. The config is written as a JSON file and
 * parsed back through JsonFileStore. Then an ImageLoader fetches a PNG from a local HttpServer
 * while the test thread pumps the main looper until the callback fills the answer slot, and the
 * cache entry is printed last.
 */
package com.fenreria.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The SDK at work: an ad configuration stored and read back, and one image loaded over HTTP from
 * a server on 127.0.0.1. Run: mvn -B -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JsonFileStore.writeFile(context, "{\"uid\":\"u1\",\"styleWids\":{\"interstitialWids\":[\"w1\",\"w2\"]},"
                + "\"feature_config\":{\"interstitial\":{\"styles\":{\"s1\":{\"click_areas\":[\"cta\",\"icon\"],"
                + "\"close_icon_show_time\":5}}}}}", "ad_config.json");
        AdConfig config = JsonFileStore.readObject(context, "ad_config.json", AdConfig.class);
        System.out.println("isInterstitialWid(w2) = " + config.getStyleWids().isInterstitialWid("w2"));
        AdConfig.FeatureConfig.AdStyleConfig interstitial = config.getFeatureConfig().getInterstitial();
        System.out.println("s1 click areas = " + Arrays.toString(interstitial.getClickAreas("s1"))
                + ", close icon after " + interstitial.getCloseIconShowTime("s1") + " s");

        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/icon_large.png").toPath());
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
        // A one-slot array, because the anonymous callback can only capture effectively final
        // locals.
        String[] answer = new String[1];
        ImageCallback<Bitmap> callback = new ImageCallback<Bitmap>() {
            @Override
            public void onLoaded(Bitmap image) {
                answer[0] = "onLoaded " + image.getWidth() + "x" + image.getHeight();
            }

            @Override
            public void onFailed() {
                answer[0] = "onFailed";
            }
        };
        // With 64×64 asked, the adapter halves the image while both sides stay at least 64: a
        // 256×256 file would take sample size 4 and decode to 64×64.
        ImageLoader<Bitmap> loader = new ImageLoader<>(context, url, 64, 64, new BitmapImageAdapter());
        loader.setImageView(new ImageView(context));
        loader.setCallback(callback);
        loader.load();
        // At most 500 rounds of 10 ms, about 5 s. Idling the main looper runs the answer the
        // loader delivers there, and the loop ends as soon as the slot is filled.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        System.out.println("image " + url + ": " + answer[0]);
        // getFile gives null when nothing is cached for the URL, so this prints either the cache
        // path or null.
        System.out.println("cached as " + ImageCache.getInstance(context).getFile(url));
    }
}
