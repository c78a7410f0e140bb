// Stand-in for the host platform: the failure of a remote call.
package com.fr.rpc;

public class RPCInvokerExceptionInfo {

    private final Exception exception;

    public RPCInvokerExceptionInfo(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
