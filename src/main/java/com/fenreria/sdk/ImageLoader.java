/*
 * Loads one URL into an image of type T through an ImageAdapter, reading the ImageCache first and
 * downloading on a miss. load() concatenates the cache and download streams and keeps the first
 * decoded item, so the download is subscribed only when the cache emits nothing. The result is
 * delivered on the main thread to a weakly held ImageView and callback. Downloads are written to a
 * numbered temp file, decoded from it, then moved into the cache on one shared single-thread
 * executor.
 */
package com.fenreria.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ImageLoader<T> {
    /**
     * Shared by all loaders, so saveToCache calls run one at a time.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Process-wide counter, changed only under the ImageLoader class lock.
     */
    private static int tempIndex = 0;
    private final Context appContext;
    private final String url;
    private final int width;
    private final int height;
    private final ImageAdapter<T> adapter;
    /**
     * Weak, so a pending load holds neither view nor listener; if either has been collected,
     * delivery to it is skipped.
     */
    private WeakReference<ImageView> imageViewRef;
    private WeakReference<ImageCallback<T>> listenerRef;

    public ImageLoader(Context context, String url, int width, int height, ImageAdapter<T> adapter) {
        // Holds the application context, so a loader outliving an Activity does not keep that
        // Activity.
        this.appContext = context.getApplicationContext();
        this.url = url;
        this.width = width;
        this.height = height;
        this.adapter = adapter;
    }

    private Observable<T> loadFromCache(final String url) {
        return Observable.create((ObservableOnSubscribe<File>) emitter -> readCacheFile(url, emitter))
                .flatMap(this::decodeCachedFile)
                .subscribeOn(Schedulers.io());
    }


    private ObservableOnSubscribe<T> decodeObservable(final Context context, final File file, final int width, final int height) {
        return new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                T bitmap = adapter.decode(context, file, width, height);
                // A null decode completes without an item, which load() treats as a miss.
                if (bitmap != null) {
                    emitter.onNext(bitmap);
                }
                emitter.onComplete();
            }
        };
    }

    private ObservableSource<T> decodeFile(File file) {
        return Observable.create(decodeObservable(appContext, file, width, height));
    }

    private static ObservableSource<File> writeResponse(String tmpFile, HttpHelper.HttpResponse response) {
        // Any status but 200 yields an empty stream: nothing is decoded or cached and no callback
        // fires.
        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            return Single.fromCallable(StreamUtils.saveToFile(response.body, tmpFile)).subscribeOn(Schedulers.io()).toObservable();
        }
        return Observable.empty();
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

    private void readCacheFile(String url, ObservableEmitter<File> emitter) {
        ImageCache cache = ImageCache.getInstance(appContext);
        String key = ImageCache.keyForUrl(url);
        File file = new File(cache.getCacheDir(), key);
        if (file.exists()) {
            emitter.onNext(file);
        }
        emitter.onComplete();
    }

    private void saveToCache(String tmpPath, ImageCache cache, Object o) {
        File tmpFile = new File(tmpPath);
        if (!tmpFile.exists()) {
            return;
        }
        File cacheFile = cache.getFile(url);
        // A cached file of equal byte length is taken as the same image and the temp copy is
        // deleted; otherwise the temp file goes to cache.put.
        if (cacheFile != null && cacheFile.length() == tmpFile.length()) {
            Log.w("FenreRia", "save image, already exists.");
            tmpFile.delete();
        } else {
            cache.put(url, tmpFile);
        }
    }

    private void deliverError(Throwable error) {
        error.printStackTrace();
        if (listenerRef != null) {
            ImageCallback<T> listener = listenerRef.get();
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    private Observable<T> downloadAndCache(final String url) {
        final ImageCache cache = ImageCache.getInstance(appContext);
        int nextIndex;
        synchronized (ImageLoader.class) {
            tempIndex += 1;
            nextIndex = tempIndex;
        }
        // Two-digit suffix: the 7th call gives .07.tmp and the 123rd gives .23.tmp. Concurrent
        // downloads of one URL therefore use distinct temp files unless their counters differ by a
        // multiple of 100.
        int index = nextIndex % 100;
        String suffix = String.format(Locale.ENGLISH, ".%02d.tmp", index);
        final String fileName = ImageCache.keyForUrl(url);
        final String tmpPath = new File(cache.getCacheDir(), fileName + suffix).getAbsolutePath();
        // saveToCache runs on the shared executor, and only after the temp file decoded to a
        // non-null image.
        return Single.fromCallable(UrlFetcher.fetch(this.url)).subscribeOn(Schedulers.io()).toObservable()
                .flatMap(response -> writeResponse(tmpPath, response))
                .flatMap(this::decodeFile)
                .observeOn(Schedulers.from(executor))
                .doOnNext(o -> saveToCache(tmpPath, cache, o));
    }

    private ObservableSource<T> decodeCachedFile(File file) {
        return Observable.create(decodeObservable(appContext, file, width, height));
    }

    private static <R> ObservableSource<R> empty(Throwable o) {
        return Observable.empty();
    }

    public Cancellable load() {
        // Cache errors become an empty stream so the download still runs; download errors reach
        // deliverError, which tells only the callback. If neither path yields an image, the Maybe
        // just completes and neither handler runs.
        Disposable disposable = Observable.concat(loadFromCache(url).onErrorResumeNext((Throwable throwable) -> ImageLoader.empty(throwable)), downloadAndCache(url)).firstElement().observeOn(AndroidSchedulers.mainThread()).subscribe(this::deliverResult, this::deliverError);
        return new DisposableAdapter(disposable);
    }

    public void setImageView(ImageView imageView) {
        this.imageViewRef = new WeakReference<>(imageView);
    }

    public void setCallback(ImageCallback<T> listener) {
        this.listenerRef = new WeakReference<>(listener);
    }
}
