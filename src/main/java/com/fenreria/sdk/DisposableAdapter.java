package com.fenreria.sdk;

import a.a.b.b;

/**
 * Exposes the wrapped handle through Disposable; dispose forwards to it.
 */
class DisposableAdapter implements Disposable {

    private b disposable;

    public DisposableAdapter(b disposable) {
        this.disposable = disposable;
    }

    @Override
    public void dispose() {
        disposable.a();
    }
}
