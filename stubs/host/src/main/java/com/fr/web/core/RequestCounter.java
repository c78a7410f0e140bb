// Stand-in for the host platform: the requests the host handled, by kind, counted until they are taken.
package com.fr.web.core;

import java.util.concurrent.atomic.AtomicInteger;

public enum RequestCounter {
    /**
     * Requests that open a template.
     */
    TEMPLATE,
    /**
     * Requests within an open session.
     */
    SESSION,
    /**
     * Every request.
     */
    HTTP;

    private final AtomicInteger count = new AtomicInteger();

    void increase() {
        count.incrementAndGet();
        if (this != HTTP) {
            HTTP.count.incrementAndGet();
        }
    }

    /**
     * The requests since the last take, and starts counting again.
     */
    public int take() {
        return count.getAndSet(0);
    }
}
