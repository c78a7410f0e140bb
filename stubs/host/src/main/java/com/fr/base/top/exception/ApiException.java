// Stand-in for the host platform: a failed call to the market API.
package com.fr.base.top.exception;

public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
