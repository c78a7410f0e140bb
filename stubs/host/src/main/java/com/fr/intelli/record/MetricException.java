// Stand-in for the host platform: a metric store failure.
package com.fr.intelli.record;

public class MetricException extends Exception {

    public MetricException(String message, Throwable cause) {
        super(message, cause);
    }
}
