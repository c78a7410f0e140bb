package com.fr.plugin.cloud.analytics.solid.core.exception;

/**
 * Thrown by a solid record task whose records are too many to be summed in one run.
 */
public class SolidCollectLimitException extends Exception {

    private static final long serialVersionUID = 5263711042846374305L;

    public SolidCollectLimitException(String message) {
        super(message);
    }
}
