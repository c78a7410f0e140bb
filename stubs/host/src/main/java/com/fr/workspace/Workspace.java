// Stand-in for the host platform: the workspace the server runs in.
package com.fr.workspace;

import com.fr.general.CloudCenter;
import com.fr.rpc.ExceptionHandler;
import com.fr.rpc.RPCInvokerExceptionInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Workspace {

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

    /**
     * Whether the server is deployed as a war into another container (setting host.war.deploy).
     */
    public boolean isWarDeploy() {
        return Boolean.parseBoolean(CloudCenter.getInstance().acquireConf("host.war.deploy", "false"));
    }

    /**
     * Registers what get hands out for the type.
     */
    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public void unregister(Class<?> type) {
        services.remove(type);
    }

    /**
     * A caller of the service registered for the type, as a remote call: a failure of a call, or
     * no service, goes to the handler, whose answer the call returns.
     */
    public <T> T get(final Class<T> type, final ExceptionHandler<?> handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            try {
                Object service = services.get(type);
                if (service == null) {
                    throw new IllegalStateException("No service registered for " + type.getName());
                }
                return method.invoke(service, args);
            } catch (InvocationTargetException e) {
                return handler.callHandler(new RPCInvokerExceptionInfo(e.getCause() instanceof Exception ? (Exception) e.getCause() : e));
            } catch (Exception e) {
                return handler.callHandler(new RPCInvokerExceptionInfo(e));
            }
        }));
    }
}
