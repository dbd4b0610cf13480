package com.fenreria.sdk;

/**
 * A running piece of work that can be stopped.
 */
interface Disposable {
    /**
     * Stops the work this handle was given for.
     */
    void dispose();
}
