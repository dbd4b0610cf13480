/*
 * Wraps an RxJava Disposable as this package's Disposable and Cancellable, forwarding dispose() to
 * it.
 */
package com.fenreria.sdk;

class DisposableAdapter implements Disposable, Cancellable {

    private io.reactivex.disposables.Disposable disposable;

    public DisposableAdapter(io.reactivex.disposables.Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void dispose() {
        disposable.dispose();
    }
}
