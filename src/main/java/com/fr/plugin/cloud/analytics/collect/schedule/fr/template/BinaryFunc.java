package com.fr.plugin.cloud.analytics.collect.schedule.fr.template;

/**
 * A JS call pair: a timer function and what it runs, e.g. setInterval with location.reload.
 */
public class BinaryFunc {

    private final String executor;

    private final String method;

    public BinaryFunc(String executor, String method) {
        this.executor = executor;
        this.method = method;
    }

    public String getExecutor() {
        return executor;
    }

    public String getMethod() {
        return method;
    }

    /**
     * The pair as one name, e.g. "setInterval(location.reload)".
     */
    @Override
    public String toString() {
        return executor + "(" + method + ")";
    }
}
