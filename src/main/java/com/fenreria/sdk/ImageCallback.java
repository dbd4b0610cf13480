package com.fenreria.sdk;

/**
 * Hears the result of an image load.
 */
interface ImageCallback<T> {
    /**
     * Given the decoded image; the tests see this on the main thread.
     */
    void onLoaded(T image);

    void onFailed();
}
