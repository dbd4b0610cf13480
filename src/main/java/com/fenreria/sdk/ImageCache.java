package com.fenreria.sdk;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The downloaded images, one file a URL, in a folder of the app's cache dir; one per process.
 */
class ImageCache {
    private static ImageCache instance;
    private final File cacheDir;

    private ImageCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Synchronized so two first callers never make two caches; the folder comes from the
     * application context, not the one passed in.
     */
    static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            File dir = new File(context.getApplicationContext().getCacheDir(), "images");
            // The result is not checked; mkdirs gives false also when the folder already exists.
            dir.mkdirs();
            instance = new ImageCache(dir);
        }
        return instance;
    }

    /**
     * The MD5 of the URL in hex, with the URL's extension, e.g. "….png".
     */
    static String keyForUrl(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // %032x keeps the leading zeros, so every key has 32 hex digits before the extension.
            return String.format("%032x", new BigInteger(1, digest)) + UrlUtils.getUrlExtension(url);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    File getCacheDir() {
        return cacheDir;
    }

    File getFile(String url) {
        File file = new File(cacheDir, keyForUrl(url));
        // null when this URL has no cached file yet.
        return file.exists() ? file : null;
    }

    void put(String url, File file) {
        // The file is moved, not copied; if the move fails, getFile keeps giving null for this
        // URL.
        file.renameTo(new File(cacheDir, keyForUrl(url)));
    }
}
