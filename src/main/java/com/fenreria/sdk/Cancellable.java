/*
 * Empty marker interface; ImageLoader.load() returns one, backed by DisposableAdapter.
 */
package com.fenreria.sdk;

public interface Cancellable {
}
