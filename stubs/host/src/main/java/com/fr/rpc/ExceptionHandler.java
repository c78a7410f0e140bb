// Stand-in for the host platform: what a caller does when a remote call fails.
package com.fr.rpc;

public interface ExceptionHandler<T> {

    T callHandler(RPCInvokerExceptionInfo info);
}
