package com.fenreria.sdk;

import a.a.b.b;
import a.a.c_2;
import a.a.d_2;
import a.a.e_2;
import a.a.f_2;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads one image from the disk cache, falling back to download; results go to a weakly held view
 * and callback so a pending load does not keep them alive.
 */
final class ImageLoader<T> {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Shared across instances and guarded by the class lock in downloadAndCache.
     */
    private static int tempIndex = 0;
    private final Context appContext;
    private final String url;
    private final int width;
    private final int height;
    private final ImageAdapter<T> adapter;
    private WeakReference<ImageView> imageViewRef;
    private WeakReference<ImageCallback<T>> listenerRef;

    public ImageLoader(Context context, String url, int width, int height, ImageAdapter<T> adapter) {
        this.appContext = context.getApplicationContext();
        this.url = url;
        this.width = width;
        this.height = height;
        this.adapter = adapter;
    }

    /**
     * Emits the decoded cached file, or completes empty when no cache file exists.
     */
    private c_2<T> loadFromCache(final String url) {
        return c_2.a((e_2<File>) emitter -> readCacheFile(url, emitter))
                .a(this::decodeCachedFile)
                .b(a.a.h.a_2.b());
    }


    private e_2<T> decodeObservable(final Context context, final File file, final int width, final int height) {
        return new e_2<T>() {
            @Override
            public void subscribe(d_2<T> emitter) {
                // A null decode completes without emitting, so a bad file counts as "nothing
                // loaded" rather than an error.
                T bitmap = adapter.decode(context, file, width, height);
                if (bitmap != null) {
                    emitter.a(bitmap);
                }
                emitter.r_();
            }
        };
    }

    private f_2 decodeFile(File file) {
        return c_2.a(decodeObservable(appContext, file, width, height));
    }

    /**
     * Any status other than 200 yields an empty result, so nothing is written or decoded.
     */
    private static f_2 writeResponse(String tmpFile, HttpHelper.HttpResponse response) {
        if (response.statusCode == 200) {
            return a.a.i.a(StreamUtils.saveToFile((InputStream) response.body, tmpFile)).b(a.a.h.a_2.b()).s_();
        }
        return c_2.b();
    }

    private void deliverResult(T result) {
        if (imageViewRef != null) {
            ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                adapter.display(imageView, result);
            }
        }
        if (listenerRef != null) {
            ImageCallback<T> listener = listenerRef.get();
            if (listener != null) {
                listener.onLoaded(result);
            }
        }
    }

    private void readCacheFile(String url, d_2 emitter) {
        ImageCache cache = ImageCache.getInstance(appContext);
        String key = ImageCache.keyForUrl(url);
        File file = new File(cache.getCacheDir(), key);
        if (file.exists()) {
            emitter.a(file);
        }
        emitter.r_();
    }

    /**
     * A same-size cached file is taken as the same image and the temp file is discarded; otherwise
     * the temp file goes into the cache.
     */
    private void saveToCache(String tmpPath, ImageCache cache, Object o) {
        File tmpFile = new File(tmpPath);
        if (!tmpFile.exists()) {
            return;
        }
        File cacheFile = cache.getFile(url);
        if (cacheFile != null && cacheFile.length() == tmpFile.length()) {
            Log.w("FenreRia", "save image, already exists.");
            tmpFile.delete();
        } else {
            cache.put(url, (new File(tmpPath)));
        }
    }

    /**
     * Only the callback hears about failures; the image view is left unchanged.
     */
    private void deliverError(Throwable error) {
        error.printStackTrace();
        if (listenerRef != null) {
            ImageCallback<T> listener = listenerRef.get();
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    private c_2<T> downloadAndCache(final String url) {
        final ImageCache cache = ImageCache.getInstance(appContext);
        int nextIndex;
        synchronized (ImageLoader.class) {
            tempIndex += 1;
            nextIndex = tempIndex;
        }
        // Rotating suffix .00 to .99 keeps concurrent downloads of one URL from writing the same
        // temp file, e.g. counter 101 gives ".01.tmp".
        int index = nextIndex % 100;
        String suffix = String.format(Locale.ENGLISH, ".%02d.tmp", index);
        final String fileName = ImageCache.keyForUrl(url);
        final String tmpPath = new File(cache.getCacheDir(), fileName + suffix).getAbsolutePath();
        return a.a.i.a(UrlFetcher.fetch(this.url)).b(a.a.h.a_2.b()).s_()
                .a(response -> writeResponse(tmpPath, response))
                .a(this::decodeFile)
                .a(a.a.h.a_2.a(executor))
                .a((a.a.d.e<Object>) o -> saveToCache(tmpPath, cache, o));
    }

    private f_2 decodeCachedFile(File file) {
        return c_2.a(decodeObservable(appContext, file, width, height));
    }

    private static f_2 empty(Throwable o) {
        return c_2.b();
    }

    public Cancellable load() {
        // Cache first, then download; cache errors are turned into empty so the download still
        // runs.
        b disposable = c_2.a(loadFromCache(url).b(throwable -> ImageLoader.empty(throwable)), downloadAndCache(url)).c().a(a.a.a.b.a_2.a()).a(this::deliverResult, this::deliverError);
        return new RequestHandle(disposable);
    }

    public void setImageView(ImageView imageView) {
        this.imageViewRef = new WeakReference(imageView);
    }

    public void setCallback(ImageCallback<T> listener) {
        this.listenerRef = new WeakReference(listener);
    }
}
