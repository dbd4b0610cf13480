package com.fenreria.sdk;

/**
 * Callback for the result of an ad load.
 */
public interface LoadListener<T> {
    /**
     * Called when ad is loaded.
     */
    void onSuccess(T ad);

    /**
     * Called when ads load failed.
     *
     * @param errorCode error code
     * @param message error message
     */
    void onError(int errorCode, String message, String adId);
}
